/*
 * Toggles whether a password field on MYPSRegister is shown or masked. Mode 0 drives the first
 * toggle icon and any other mode drives the second, while the EditText passed in is the one
 * changed. Each click flips the toggle's selected state, swaps the eye icon and switches the field
 * between plain text and masked.
 */
package app.brivotra.ui;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.module.myps.activity.MYPSRegister;

public final class PasswordToggleListener implements View.OnClickListener {
    public final int mode;
    public final MYPSRegister host;
    public final EditText input;

    public PasswordToggleListener(MYPSRegister register, EditText editText, int mode) {
        this.mode = mode;
        this.host = register;
        this.input = editText;
    }

    @Override
    public final void onClick(View v) {
        int mode = this.mode;
        EditText editText = this.input;
        MYPSRegister host = this.host;
        switch (mode) {
            case 0:
                ImageView firstToggle = host.firstPasswordToggle;
                // The selected state is flipped first, and both the icon and the transformation
                // read it afterwards, so they stay in step: selected means visible.
                firstToggle.setSelected(!firstToggle.isSelected());
                ImageView firstIcon = host.firstPasswordToggle;
                firstIcon.setImageResource(firstIcon.isSelected() ? R.drawable.vector_visibility_on : R.drawable.vector_visibility_off);
                if (host.firstPasswordToggle.isSelected()) {
                    // A null transformation shows the raw characters, and a new
                    // PasswordTransformationMethod masks them again.
                    editText.setTransformationMethod(null);
                } else {
                    editText.setTransformationMethod(new PasswordTransformationMethod());
                }
                // After the switch, the cursor is placed at the end of the text.
                editText.setSelection(editText.length());
                return;
            default:
                ImageView secondToggle = host.secondPasswordToggle;
                secondToggle.setSelected(!secondToggle.isSelected());
                ImageView secondIcon = host.secondPasswordToggle;
                // Same steps as mode 0, applied to the second toggle icon.
                secondIcon.setImageResource(secondIcon.isSelected() ? R.drawable.vector_visibility_on : R.drawable.vector_visibility_off);
                if (host.secondPasswordToggle.isSelected()) {
                    editText.setTransformationMethod(null);
                } else {
                    editText.setTransformationMethod(new PasswordTransformationMethod());
                }
                editText.setSelection(editText.length());
                return;
        }
    }
}
