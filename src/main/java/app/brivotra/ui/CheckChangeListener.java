/*
 * Reacts to a checkbox being checked or unchecked, and mode decides what the target object is and
 * what changes. Mode 0 enables the delete-account button on MYPSDelete, and the default does the
 * same for the register button on MYPSRegister. Mode 1 adds or removes the EXPIRED filter on a
 * LicenseAdapter and then filters the list again. The target is cast to the type its mode expects,
 * so a mismatched pair throws ClassCastException on the first change.
 */
package app.brivotra.ui;

import android.widget.CompoundButton;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.module.myps.activity.MYPSDelete;
import com.renneza.module.myps.activity.MYPSMain;
import com.renneza.module.myps.activity.MYPSRegister;

import app.fileselector.ListFilter;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final Object target;

    /**
     * target must match mode: a MYPSDelete for 0, a LicenseAdapter for 1 and a MYPSRegister for
     * anything else.
     */
    public CheckChangeListener(int i, Object target) {
        this.mode = i;
        this.target = target;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean b) {
        switch (this.mode) {
            case 0: {
                int requestCode = MYPSDelete.REQUEST_CODE;
                MYPSDelete mypsDelete = (MYPSDelete) this.target;
                mypsDelete.findViewById(R.id.deleteAcc).setEnabled(b);
                // Unchecked leaves the button disabled and drawn at 60% opacity. Checked enables
                // it at full opacity.
                mypsDelete.findViewById(R.id.deleteAcc).setAlpha(b ? 1f : 0.6f);
                return;
            }
            case 1: {
                int requestCode = MYPSMain.REQUEST_CODE;
                LicenseAdapter activity = (LicenseAdapter) this.target;
                if (b) {
                    // The contains check keeps EXPIRED from appearing twice in activeFilters if a
                    // checked event repeats.
                    if (!activity.activeFilters.contains(LicenseFilter.EXPIRED)) {
                        activity.activeFilters.add(LicenseFilter.EXPIRED);
                    }
                } else {
                    activity.activeFilters.remove(LicenseFilter.EXPIRED);
                }
                // After each change a new ListFilter is run with an empty search text, so the
                // filter set just updated is applied to the list.
                new ListFilter(activity, 1).filter("");
                return;
            }
            default: {
                int requestCode = MYPSRegister.REQUEST_CODE;
                MYPSRegister mypsRegister = (MYPSRegister) this.target;
                mypsRegister.findViewById(R.id.register).setEnabled(b);
                mypsRegister.findViewById(R.id.register).setAlpha(b ? 1f : 0.6f);
                return;
            }
        }
    }
}
