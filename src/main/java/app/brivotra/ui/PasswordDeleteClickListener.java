/*
 * Handles two buttons on the MYPSDelete screen, chosen by mode. Mode 0 toggles whether the
 * password field shows its text, using the visibility icon's selected flag as the stored state.
 * Any other mode checks the password. If it is not blank, it shows a loading dialog and asks a
 * LicenseManager to delete the device, with an ActionCallback holding the activity and that dialog
 * as the result handler.
 */
package app.brivotra.ui;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.module.myps.LicenseManager;
import com.renneza.module.myps.activity.MYPSDelete;

import app.support2.ActionCallback;
import dialogs.LoadingDialog;

public final class PasswordDeleteClickListener implements View.OnClickListener {
    public final int mode;
    public final MYPSDelete activity;
    public final EditText passwordField;

    public PasswordDeleteClickListener(MYPSDelete activity, EditText passwordField, int i) {
        this.mode = i;
        this.activity = activity;
        this.passwordField = passwordField;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0: {
                // The selected flag is flipped first, and the icon and transformation then follow
                // its new value. Selected means plain text, and unselected means masked.
                this.activity.visibilityIcon.setSelected(!this.activity.visibilityIcon.isSelected());
                this.activity.visibilityIcon.setImageResource(this.activity.visibilityIcon.isSelected() ? R.drawable.vector_visibility_on : R.drawable.vector_visibility_off);
                if (this.activity.visibilityIcon.isSelected()) {
                    this.passwordField.setTransformationMethod(null);
                } else {
                    this.passwordField.setTransformationMethod(new PasswordTransformationMethod());
                }
                // Changing the transformation method resets the cursor, so it is put back at the
                // end of the text.
                this.passwordField.setSelection(this.passwordField.length());
                return;
            }
            default: {
                int requestCode = MYPSDelete.REQUEST_CODE;
                MYPSDelete mypsDelete = this.activity;
                // Nothing happens unless the delete button is enabled. CheckChangeListener in mode
                // 0 ties that to the confirm checkbox.
                if (mypsDelete.findViewById(R.id.deleteAcc).isEnabled()) {
                    // Surrounding spaces are trimmed, so a password made only of spaces counts as
                    // empty and shows the error.
                    String password = this.passwordField.getText().toString().trim();
                    if (password.isEmpty()) {
                        mypsDelete.findViewById(R.id.passViewSpacer).setVisibility(View.VISIBLE);
                        this.passwordField.setError(mypsDelete.getString(R.string.myps_error_pass));
                    } else {
                        mypsDelete.findViewById(R.id.passViewSpacer).setVisibility(View.GONE);
                        MYPSDelete activity = mypsDelete;
                        LoadingDialog loadingDialog = new LoadingDialog(activity);
                        loadingDialog.setMessage(activity.getString(R.string.myps_delete_acc_load));
                        loadingDialog.show();
                        // A new LicenseManager is created for each delete request.
                        LicenseManager client = new LicenseManager(this.activity);
                        client.deleteDevice(password, new ActionCallback(mypsDelete, 11, loadingDialog));
                    }
                }
            }
        }
    }
}
