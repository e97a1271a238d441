/*
 * Result listener for an account request, acting on the screen and loading dialog it was built
 * with. The dialog is cast to LoadingDialog and the screen to MYPSDelete on every callback, so
 * objects of those types must be passed in.
 */
package app.support2;

import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.Home;
import com.renneza.module.myps.activity.MYPSDelete;

import java.util.Locale;

import app.errors.PasswordMismatchException;
import app.errors.ServerException;
import app.fileselector.DialogClickListener;
import app.listeners.ResultListener;
import app.support.ToastUtils;
import dialogs.LoadingDialog;

/**
 * Answer of an account request started from a screen. Kind 11, account deletion: on success a
 * dialog tells the user and its button restarts the app; a refusal is shown as a toast. Both close
 * the loading dialog first.
 */
public final class ActionCallback implements ResultListener {
    public final Object activity;
    public final int kind;
    public final Object dialog;

    public ActionCallback(Object activity, int kind, Object dialog) {
        this.activity = activity;
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        ((LoadingDialog) this.dialog).dismiss();
        MYPSDelete host = (MYPSDelete) this.activity;
        // The restart target is the app's launch intent, or the Home screen when the package
        // manager returns none.
        Intent restart = host.getPackageManager().getLaunchIntentForPackage(host.getPackageName());
        if (restart == null) {
            restart = new Intent(host, Home.class);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(host);
        builder.setTitle(host.getString(R.string.myps_delete_acc));
        builder.setMessage(host.getString(R.string.myps_delete_acc_done));
        // The dialog cannot be cancelled, so it closes only through its button, which carries the
        // restart intent.
        builder.setCancelable(false);
        builder.setPositiveButton(host.getString(R.string.myps_close), new DialogClickListener(new AccountDeletion(host), 2, restart));
        builder.show();
    }

    @Override
    public void onFailure(Throwable throwable) {
        ((LoadingDialog) this.dialog).dismiss();
        MYPSDelete host = (MYPSDelete) this.activity;
        // Wrong credentials get their own message. A server error adds its code: code 503 shows
        // the error text followed by " (E=503)". Any other failure shows the plain error text.
        if (throwable instanceof PasswordMismatchException) {
            ToastUtils.showToast(host, host.getString(R.string.myps_error_login_credentials));
        } else if (throwable instanceof ServerException) {
            // Locale.ENGLISH keeps the code's formatting the same whatever the device language.
            ToastUtils.showToast(host, host.getString(R.string.myps_error) + String.format(Locale.ENGLISH, " (E=%s)", ((ServerException) throwable).code));
        } else {
            ToastUtils.showToast(host, host.getString(R.string.myps_error));
        }
    }
}
