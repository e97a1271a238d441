package activities;

import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.module.myps.activity.MYPSChangePass;

/**
 * Shows or masks one password field of the password change screen. The icon's selected state
 * tells whether the field is shown, and the screen's matching flag follows it, so onPause knows
 * which fields to mask again.
 */
public final class PasswordToggle implements View.OnClickListener {
    public final MYPSChangePass host;
    public final ImageView icon;
    public final EditText field;
    public final int kind;

    public PasswordToggle(MYPSChangePass host, ImageView icon, EditText field) {
        this(host, icon, field, 0);
    }

    public PasswordToggle(MYPSChangePass host, ImageView icon, EditText field, int kind) {
        this.host = host;
        this.icon = icon;
        this.field = field;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        ImageView icon = this.icon;
        icon.setSelected(!icon.isSelected());
        boolean shown = icon.isSelected();
        icon.setImageResource(shown ? R.drawable.vector_visibility_on : R.drawable.vector_visibility_off);
        this.field.setTransformationMethod(shown ? null : new PasswordTransformationMethod());
        this.field.setSelection(this.field.length());
        int id = icon.getId();
        if (id == R.id.passCurrentView) {
            this.host.passCurrentVisible = shown;
        } else if (id == R.id.passNewView) {
            this.host.passNewVisible = shown;
        } else if (id == R.id.passConfirmView) {
            this.host.passConfirmVisible = shown;
        }
    }
}
