/*
 * Validates the registration form and, once it passes, starts the account update through
 * LicenseManager. Checks run in a fixed order (names, email, password, confirmation, match,
 * strength), and the first failure sets that field's error and returns, so only one error is added
 * per click. The password spacer views are shown whenever a password error is visible and hidden
 * once it clears. On success a loading dialog is shown and placed with the activity in a
 * RegisterState, where RegisterCallback later finds and dismisses it.
 */
package app.brivotra.ui;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.callbacks.RegisterState;
import com.projectstar.ishredder.android.standard.R;
import com.renneza.module.myps.LicenseManager;
import com.renneza.module.myps.activity.MYPSRegister;
import dialogs.LoadingDialog;

public final class RegisterClickListener implements View.OnClickListener {
    public final MYPSRegister activity;
    public final EditText firstName;
    public final EditText lastName;
    public final EditText email;
    public final EditText password;
    public final EditText confirmPassword;

    public RegisterClickListener(MYPSRegister activity, EditText firstName, EditText lastName, EditText email, EditText password, EditText confirmPassword) {
        this.activity = activity;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.password = password;
        this.confirmPassword = confirmPassword;
    }

    @Override
    public final void onClick(View view) {
        MYPSRegister activity = this.activity;
        // A disabled register button ignores the click.
        if (!activity.findViewById(R.id.register).isEnabled()) return;
        String firstName = this.firstName.getText().toString().trim();
        if (firstName.isEmpty()) {
            this.firstName.setError(activity.getString(R.string.myps_error_firstname));
            return;
        }
        this.firstName.setError(null);
        String lastName = this.lastName.getText().toString().trim();
        if (lastName.isEmpty()) {
            this.lastName.setError(activity.getString(R.string.myps_error_lastname));
            return;
        }
        this.lastName.setError(null);
        String email = this.email.getText().toString().trim();
        if (email.isEmpty()) {
            this.email.setError(activity.getString(R.string.myps_error_email));
            return;
        }
        this.email.setError(null);
        if (!android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            this.email.setError(activity.getString(R.string.myps_error_email_wrong));
            return;
        }
        this.email.setError(null);
        String password = this.password.getText().toString().trim();
        if (password.isEmpty()) {
            activity.findViewById(R.id.passViewSpacer).setVisibility(View.VISIBLE);
            this.password.setError(activity.getString(R.string.myps_error_pass));
            return;
        }
        activity.findViewById(R.id.passViewSpacer).setVisibility(View.GONE);
        this.password.setError(null);
        String cPassword = confirmPassword.getText().toString().trim();
        if (cPassword.isEmpty()) {
            activity.findViewById(R.id.passConfirmViewSpacer).setVisibility(View.VISIBLE);
            confirmPassword.setError(activity.getString(R.string.myps_error_pass));
            return;
        }
        activity.findViewById(R.id.passConfirmViewSpacer).setVisibility(View.GONE);
        confirmPassword.setError(null);
        // Both passwords are compared after trimming, so "Secret1! " and "Secret1!" count as the
        // same.
        if (!password.equals(cPassword)) {
            activity.findViewById(R.id.passViewSpacer).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.passConfirmViewSpacer).setVisibility(View.VISIBLE);
            this.password.setError(activity.getString(R.string.myps_error_pass_match));
            confirmPassword.setError(activity.getString(R.string.myps_error_pass_match));
            return;
        }
        activity.findViewById(R.id.passViewSpacer).setVisibility(View.GONE);
        activity.findViewById(R.id.passConfirmViewSpacer).setVisibility(View.GONE);
        this.password.setError(null);
        confirmPassword.setError(null);
        // The password needs at least 8 characters, a digit, an uppercase and a lowercase letter,
        // and one character outside letters, digits, 's' and ':'. "Abcdefg1" fails the last test,
        // as does "Abcdefg1:", while "Abcdefg1!" passes.
        if (password.length() < 8 || !password.matches(".*\\d.*") || !password.matches(".*[A-Z].*") || !password.matches(".*[a-z].*") || !password.matches(".*[^a-zA-Z0-9s:].*")) {
            activity.findViewById(R.id.passViewSpacer).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.passConfirmViewSpacer).setVisibility(View.VISIBLE);
            this.password.setError(activity.getString(R.string.myps_error_pass_syntax));
            confirmPassword.setError(activity.getString(R.string.myps_error_pass_syntax));
            return;
        }
        activity.findViewById(R.id.passViewSpacer).setVisibility(View.GONE);
        activity.findViewById(R.id.passConfirmViewSpacer).setVisibility(View.GONE);
        this.password.setError(null);
        confirmPassword.setError(null);
        // The dialog is shown before the request and stored in RegisterState, so the result
        // handler is the one that dismisses it.
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.setMessage(activity.getString(R.string.myps_registering));
        loadingDialog.show();
        AppCompatCheckBox checkBox = activity.findViewById(R.id.checkboxMarketing);
        LicenseManager licenseManager = new LicenseManager(activity);
        // The marketing checkbox value is sent along, and the email and password are also kept in
        // the RegisterState.
        licenseManager.updateUser(firstName, lastName, email, password, checkBox.isChecked(), new RegisterState(activity, loadingDialog, licenseManager, email, password));
    }
}
