/*
 * Forwards a click on another view to a wrapped checkbox through performClick, so tapping that
 * view toggles the box as if the box itself were tapped. The mode given at construction selects a
 * switch branch, but every branch, including the default, ends in the same performClick call.
 */
package app.brivotra.ui;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.renneza.ishredder.activity.ActivityFirstlaunch;
import com.renneza.module.myps.activity.MYPSDelete;
import com.renneza.module.myps.activity.MYPSRegister;

public final class CheckBoxClickListener implements View.OnClickListener {
    public final int mode;
    public final AppCompatCheckBox checkBox;

    /**
     * The int picks the switch branch in onClick. Any value other than 0, 1 or 2 falls to the
     * default, which acts the same way.
     */
    public CheckBoxClickListener(AppCompatCheckBox checkBox, int i) {
        this.mode = i;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0: {
                int requestCode = MYPSDelete.REQUEST_CODE;
                // performClick toggles the checkbox and fires its click and checked-change
                // listeners, as a real tap would.
                this.checkBox.performClick();
                return;
            }
            case 1: {
                int requestCode = MYPSRegister.REQUEST_CODE;
                this.checkBox.performClick();
                return;
            }
            case 2: {
                int requestCode = ActivityFirstlaunch.REQUEST_CODE;
                this.checkBox.performClick();
                return;
            }
            default: {
                int requestCode = ActivityFirstlaunch.REQUEST_CODE;
                this.checkBox.performClick();
                return;
            }
        }
    }
}
