package app.settings;

import android.view.View;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.renneza.ishredder.activity.settings.SettingsErasure;

/**
 * Forwards a click on a row to its switch. Every index, including unlisted ones, does the same
 * thing, so the index does not change behaviour.
 */
public final class SwitchClickRelay implements View.OnClickListener {
    public final int index;
    public final SwitchMaterial toggle;

    public SwitchClickRelay(SwitchMaterial switchItem, int index) {
        this.index = index;
        this.toggle = switchItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                int i = SettingsErasure.requestCode;
                this.toggle.performClick();
                return;
            case 1:
                int i2 = SettingsErasure.requestCode;
                this.toggle.performClick();
                return;
            case 2:
                int i3 = SettingsErasure.requestCode;
                this.toggle.performClick();
                return;
            case 3:
                int i4 = SettingsErasure.requestCode;
                this.toggle.performClick();
                return;
            default:
                int i5 = SettingsErasure.requestCode;
                this.toggle.performClick();
                return;
        }
    }
}
