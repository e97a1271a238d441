/*
 * Confirm action of the two-factor dialog. It reads the typed code and, if it is not blank,
 * retries the login by registering the device with the stored email, password and code. A
 * LoginCallbackHandler wraps the LoginHandler and this dialog, so success closes the dialog and
 * finishes the login, and errors are shown by the handler.
 */
package app.brivotra.ui;

import android.content.DialogInterface;
import android.widget.EditText;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.module.myps.LicenseManager;
import com.renneza.module.myps.activity.MYPSLogin;

import dialogs.LoadingDialog;

public final class TwoFactorConfirmListener implements DialogInterface.OnClickListener {
    public final LoginHandler handler;
    public final LicenseManager client;
    public final String email;
    public final String password;
    public final EditText codeField;

    public TwoFactorConfirmListener(LoginHandler loginHandler, EditText editText, LicenseManager client, String email, String password) {
        this.handler = loginHandler;
        this.codeField = editText;
        this.client = client;
        this.email = email;
        this.password = password;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LoginHandler handler = this.handler;
        MYPSLogin activity = handler.activity;
        String code = this.codeField.getText().toString().trim();

        // A blank or spaces-only code only marks the field with an error, and no request is sent.
        if (code.isEmpty()) {
            this.codeField.setError(activity.getString(R.string.myps_error_code));
        } else {
            this.codeField.setError(null);
            // The new loading dialog is stored on the activity so that LoginHandler can dismiss it
            // on success or error.
            activity.loadingDialog = new LoadingDialog(activity);
            activity.loadingDialog.setMessage(activity.getString(R.string.myps_logging_in));
            activity.loadingDialog.show();
            LoginCallbackHandler callback = new LoginCallbackHandler(handler, dialog);
            client.registerDevice(this.email, this.password, code, callback);
        }
    }
}
