/*
 * One checkbox listener whose kind selects one of three behaviours. Kinds 0 and 1 each write their
 * checkbox state into slot 0 or slot 1 of a boolean array shared by two listeners. The next button
 * is enabled only while both slots are true. Any other kind resets the erasing screen's checkbox
 * tint to white.
 */
package app.listeners2;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.bumptech.glide.AppHelpers;
import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityErasing;
import com.renneza.ishredder.activity.ActivityFirstlaunch;
import com.renneza.ishredder.utility.view.MainButton;

import compat.ColorCompat;

public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    /**
     * The type depends on kind: a boolean array of at least two slots for kinds 0 and 1, and an
     * ActivityErasing otherwise, so the casts below rely on kind matching the object passed in.
     */
    public final Object target;
    public final View view;

    public CheckedChangeHandler(Object target, View view, int kind) {
        this.kind = kind;
        this.target = target;
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (kind) {
            case 0:
                boolean[] panStates = (boolean[]) target;
                MainButton nextButton = (MainButton) view;
                int launchFlag = ActivityFirstlaunch.FLAG;

                // Example: if slot 1 is already true, checking this box sets slot 0 to true and
                // enables the button. Unchecking either box disables the button again.
                panStates[0] = isChecked;
                boolean enableNext = panStates[0] && panStates[1];
                nextButton.setEnabledState(enableNext, false);
                break;

            case 1:
                boolean[] panStates2 = (boolean[]) target;
                MainButton nextButton2 = (MainButton) view;
                int launchFlag2 = ActivityFirstlaunch.FLAG;

                panStates2[1] = isChecked;
                boolean enableNext2 = panStates2[0] && panStates2[1];
                nextButton2.setEnabledState(enableNext2, false);
                break;

            default:
                ActivityErasing activity = (ActivityErasing) target;
                AppCompatCheckBox buttonView2 = (AppCompatCheckBox) view;
                int erasingFlag = ActivityErasing.FLAG;

                // The tint is reapplied on every change, whether the box was checked or unchecked.
                AppHelpers.setButtonTint(buttonView2, ColorCompat.getColor(activity, R.color.white));
                break;
        }
    }
}
