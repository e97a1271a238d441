/*
 * Handles the registration reply for the registration screen whose activity, dialog, manager and
 * credentials are held in the RegisterState. On success it stores the email, then either logs in
 * at once through registerDevice or shows a dialog asking the user to confirm the email. Errors
 * become an account-taken exception, an account-known exception or a ServerException. onFailure
 * dismisses the loading dialog and shows a message chosen by the exception type.
 */
package com.renneza.module.myps;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;
import dialogs.LoadingDialog;
import app.support.ToastUtils;
import app.errors.AccountKnownException;
import app.errors.AccountTakenException;
import app.errors.ServerException;
import app.license2.GeneralResponse;
import app.license2.RegisterResponse;
import util.PermissionUtil;
import app.brivotra.ui.RegisterDialogListener;
import app.callbacks.RegisterState;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.module.myps.activity.MYPSRegister;

public final class RegisterCallback implements Callback {

    public final LicenseManager manager;
    public final String email;
    /**
     * Carries the screen's activity, loading dialog, manager, email and password as untyped
     * fields, which are cast to their types where used.
     */
    public final RegisterState ui;

    public RegisterCallback(LicenseManager manager, String email, RegisterState ui) {
        this.manager = manager;
        this.email = email;
        this.ui = ui;
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful() && response.body() != null && ((RegisterResponse) response.body()).success) {

            Context context = manager.context;

            // Save email to phone
            new com.google.gson.Gson();
            // The email is saved under user_email before either branch runs, so it is kept even
            // when confirmation is still needed.
            PermissionUtil.getPreferences(context).edit().putString("user_email", email).apply();

            // User can just log in
            if (((RegisterResponse) response.body()).result.canLogin) {
                Context activity = (MYPSRegister) ui.activity;
                ((LoadingDialog) ui.dialog).show(activity.getString(R.string.myps_logging_in));
                ((LicenseManager) ui.manager).registerDevice((String) ui.email, (String) ui.password, null, new app.brivotra.ui.RegisterCallback(ui));
                // User has to confirm email
            } else {
                Context activity = (MYPSRegister) ui.activity;
                ((LoadingDialog) ui.dialog).dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getString(R.string.myps_register_confirm_title));
                builder.setMessage(activity.getString(R.string.myps_register_confirm_message));
                builder.setPositiveButton(activity.getString(R.string.myps_got_it), new RegisterDialogListener(ui, 1));
                // Back or an outside touch cannot dismiss this dialog. Only its button, handled by
                // RegisterDialogListener kind 1, closes it.
                builder.setCancelable(false);
                builder.show();
            }

        } else {
            GeneralResponse.ErrorInfo error = LicenseManager.parseErrorBody(response.errorBody());
            // Code 5007 is checked first. Otherwise the details are matched, case-sensitively, for
            // the hint about registering with a shop account.
            if (error.code == 5007) // User already Exist
                this.onFailure(call, new AccountTakenException("User is already taken."));
            else if (error.getDetails().contains("consider using the 'Register with Renneza Shop Account'"))
                this.onFailure(call, new AccountKnownException("Please consider using the 'Register with Examplesoft Shop Account' option to create an account."));
            else
                this.onFailure(call, new ServerException(response.code()));
        }
    }

    @Override
    public void onFailure(Call call, Throwable throwable) {
        Context activity = (MYPSRegister) ui.activity;
        ((LoadingDialog) ui.dialog).dismiss();
        if (throwable instanceof AccountTakenException) {
            ToastUtils.showToast(activity, activity.getString(R.string.myps_account_taken));
        } else if (throwable instanceof ServerException) {
            // Server errors show a fixed E=2 tag in the formatted message, not the HTTP status.
            ToastUtils.showToast(activity, String.format(activity.getString(R.string.myps_error_code_register), "E=2"));
        } else if (throwable instanceof AccountKnownException) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(R.string.myps_account_known));
            builder.setMessage(activity.getString(R.string.myps_account_known_desc));
            // The known-account dialog's button goes to RegisterDialogListener kind 0. Unlike the
            // confirmation dialog, it closes on an outside touch.
            builder.setPositiveButton(R.string.myps_open, new RegisterDialogListener(ui, 0));
            builder.show().setCanceledOnTouchOutside(true);
        } else ToastUtils.showToast(activity, activity.getString(R.string.myps_error_register));
    }
}
