/*
 * Handles the outcome of a login request for the MYPSLogin screen as a callback with three
 * results: success (b), failure (a) and a two-factor request (n). Success closes the loading
 * dialog and opens the main screen unless the login was already complete. Failure re-enables the
 * login button and maps each known exception type to a dialog or a toast. A two-factor request
 * builds a code-entry dialog whose confirm button retries with the same email and password and
 * whose link asks for a fresh emailed code. LoginCallbackHandler and the span and listener classes
 * keep a reference back to this handler, so their paths end here too.
 */
package app.brivotra.ui;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.e_2;
import com.projectstar.ishredder.android.standard.R;
import com.renneza.module.myps.LicenseManager;
import com.renneza.module.myps.activity.MYPSLogin;
import com.renneza.module.myps.activity.MYPSMain;

import util.AppSettingsUtil;
import app.license3.UserDetail;
import app.support.ErasingDialogListener;
import app.errors.AccountNotFoundException;
import app.errors.EmailNotConfirmedException;
import app.errors.ServerException;
import app.errors.TwoFactorRequiredException;
import app.errors.UserLockedException;
import app.support.CustomDialogBuilder;
import app.support.DialogButtonListener;
import app.support.ToastUtils;

import java.util.Locale;

public final class LoginHandler extends e_2 {
    public final MYPSLogin activity;
    public final Context context;
    public final LicenseManager client;
    /**
     * The credentials are kept so that the two-factor confirm can send them again together with
     * the code.
     */
    public final String email;
    public final String password;

    public LoginHandler(MYPSLogin activity, LicenseManager client, String email, String password) {
        this.activity = activity;
        this.context = activity;
        this.client = client;
        this.email = email;
        this.password = password;
    }

    /**
     * Public so that LoginCallbackHandler can finish a two-factor login the same way as a direct
     * one.
     */
    public void onLoginSuccess() {
        MYPSLogin activity = this.activity;
        // loadingDialog is dismissed here without a null check, so the login flow must have shown
        // it before success is reported.
        activity.loadingDialog.dismiss();
        // When loginComplete is already true, no MYPSMain screen is opened. finishLogin is called
        // with that flag either way.
        if (!activity.loginComplete) {
            activity.openScreen(new Intent(activity.getApplicationContext(), MYPSMain.class));
        }
        activity.finishLogin(activity.loginComplete);
    }

    @Override
    public void a(Throwable th) {
        handleLoginError(th);
    }

    @Override
    public void b(UserDetail userDetail) {
        onLoginSuccess();
    }

    @Override
    public void n(int index) {
        MYPSLogin activity = this.activity;
        // The login button is enabled again before the code dialog appears, so cancelling the
        // prompt leaves the form usable.
        activity.findViewById(R.id.login).setEnabled(true);
        // On this path the loading dialog may not be set, so it is only dismissed when present.
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }

        LinearLayout view = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.myps_fragment_twofactor, null);
        EditText codeField = view.findViewById(R.id.myps_code);
        TextView emailView = view.findViewById(R.id.myps_code_email);
        // The phrase in the one-element array becomes a link backed by a ResendCodeSpan, which
        // requests a new code for the same index.
        AppSettingsUtil.setClickableText(activity.getApplicationContext(), emailView, activity.getString(R.string.myps_twofactor_email), new String[]{activity.getString(R.string.myps_twofactor_account_email)}, new ClickableSpan[]{new ResendCodeSpan(this, index)});

        CustomDialogBuilder builder = new CustomDialogBuilder(activity);
        builder.setTitle(activity.getString(R.string.myps_twofactor));
        builder.setMessage(activity.getString(R.string.myps_twofactor_desc));
        builder.customPanel.addView(view);
        // Set not cancelable, so the builder's dialog is meant to close through its confirm or
        // cancel button.
        builder.cancelable = false;
        // The confirm listener reads the code field only when it is pressed, so it uses whatever
        // the user has typed by then.
        builder.setPositiveButton(activity.getString(R.string.myps_confirm), new TwoFactorConfirmListener(this, codeField, this.client, this.email, this.password));
        builder.setNegativeButton(activity.getString(R.string.myps_cancel), new ErasingDialogListener(2));
        builder.showDialog();
    }

    /**
     * Public so that LoginCallbackHandler can report failures after a two-factor code with the
     * same messages.
     */
    public void handleLoginError(Throwable th) {
        MYPSLogin activity = this.activity;
        activity.findViewById(R.id.login).setEnabled(true);
        activity.loadingDialog.dismiss();

        // The first matching instanceof branch wins. Any error not matched here gets the generic
        // login message.
        if (th instanceof EmailNotConfirmedException) {
            // An unconfirmed email gets a dialog with Close and a neutral resend button instead of
            // a toast. Resending goes through ResendEmailListener for this email.
            CustomDialogBuilder builder = new CustomDialogBuilder(activity);
            builder.setTitle(activity.getString(R.string.myps_error_login_confirm_title));
            builder.setMessage(activity.getString(R.string.myps_error_login_confirm));
            builder.setPositiveButton(activity.getString(R.string.myps_close), null);
            String neutral = activity.getString(R.string.myps_resend_email);
            ResendEmailListener neutralClickListener = new ResendEmailListener(this, this.client, this.email);
            View view = builder.contentView;
            // The button row and the neutral button are shown and wired by hand, because the
            // builder is given only a positive button.
            view.findViewById(R.id.mButtons).setVisibility(View.VISIBLE);
            view.findViewById(R.id.mButtonNeu).setVisibility(View.VISIBLE);
            ((Button) view.findViewById(R.id.mButtonNeu)).setText(neutral);
            view.findViewById(R.id.mButtonNeu).setOnClickListener(new DialogButtonListener(builder, neutralClickListener, 3));
            builder.showDialog();
        } else if (th instanceof UserLockedException) {
            ToastUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.myps_error_login_locked));
        } else if (th instanceof AccountNotFoundException) {
            ToastUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.myps_error_login_credentials));
        } else if (th instanceof TwoFactorRequiredException) {
            // Also reached from LoginCallbackHandler.n, which turns a second two-factor request
            // into this exception.
            ToastUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.myps_error_login_twofactor));
        } else if (th instanceof ServerException) {
            ServerException e = (ServerException) th;
            // The server code is appended with the English locale. For example, code 503 gives the
            // login message followed by " (E=503)".
            ToastUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.myps_error_login) + String.format(Locale.ENGLISH, " (E=%s)", e.code));
        } else {
            ToastUtils.showToast(activity.getApplicationContext(), activity.getString(R.string.myps_error_login));
        }
    }
}
