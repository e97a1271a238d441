/*
 * Checks the password change form on a click and starts the server request only when every check
 * passes. The checks run in a fixed order: current, new, confirm, match, then strength. Each
 * failure marks its field and returns. A field found non-empty has its error cleared before the
 * next check runs. On success a loading dialog is shown and handed, with the activity, to
 * PasswordChangeCallback, which receives the server's answer.
 */
package activities;

import android.view.View;
import android.widget.EditText;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.module.myps.LicenseManager;
import com.renneza.module.myps.activity.MYPSChangePass;
import com.renneza.module.myps.activity.PasswordChangeCallback;

import dialogs.LoadingDialog;

/**
 * The change button of the password change screen: checks the three fields one at a time, stopping
 * at the first failure, then asks the account server to change the password. The new password must
 * pass the same rule as at registration.
 */
public final class ChangePasswordClick implements View.OnClickListener {
    public final MYPSChangePass activity;
    public final EditText currentField;
    public final EditText newField;
    public final EditText confirmField;

    public ChangePasswordClick(MYPSChangePass activity, EditText currentField, EditText newField, EditText confirmField) {
        this.activity = activity;
        this.currentField = currentField;
        this.newField = newField;
        this.confirmField = confirmField;
    }

    @Override
    public void onClick(View view) {
        MYPSChangePass activity = this.activity;
        // Each input is trimmed, so a field of only spaces counts as empty and leading or trailing
        // spaces are never sent as part of a password.
        String current = this.currentField.getText().toString().trim();
        if (current.isEmpty()) {
            this.currentField.setError(activity.getString(R.string.myps_error_pass));
            return;
        }
        this.currentField.setError(null);
        String password = this.newField.getText().toString().trim();
        if (password.isEmpty()) {
            this.newField.setError(activity.getString(R.string.myps_error_pass));
            return;
        }
        this.newField.setError(null);
        String confirm = this.confirmField.getText().toString().trim();
        if (confirm.isEmpty()) {
            this.confirmField.setError(activity.getString(R.string.myps_error_pass));
            return;
        }
        this.confirmField.setError(null);
        // Only the trimmed new and confirm values are compared; on a mismatch both fields get the
        // same error, while the current field's error stays cleared.
        if (!password.equals(confirm)) {
            this.newField.setError(activity.getString(R.string.myps_error_pass_match));
            this.confirmField.setError(activity.getString(R.string.myps_error_pass_match));
            return;
        }
        // A new password must have at least 8 characters, a digit, an upper-case and a lower-case
        // ASCII letter, and one character that is not a letter, digit, whitespace or colon.
        // "Passw0rd!" passes; "Passw0rd:" fails because a colon does not count as the special
        // character.
        if (password.length() < 8 || !password.matches(".*\\d.*") || !password.matches(".*[A-Z].*") || !password.matches(".*[a-z].*") || !password.matches(".*[^a-zA-Z0-9\\s:].*")) {
            this.newField.setError(activity.getString(R.string.myps_error_pass_syntax));
            this.confirmField.setError(activity.getString(R.string.myps_error_pass_syntax));
            return;
        }
        // Both errors are cleared again because an earlier mismatch or strength failure may have
        // left them set.
        this.newField.setError(null);
        this.confirmField.setError(null);
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setMessage(activity.getString(R.string.myps_pass_changing));
        loadingDialog.show();
        // The trimmed current and new passwords are sent, and the callback gets the activity and
        // the dialog for handling the answer.
        new LicenseManager(activity).changePassword(current, password, new PasswordChangeCallback(activity, loadingDialog));
    }
}
