/*
 * Click handler that forwards a tap on another view to a switch by calling its performClick. The
 * switch then toggles and runs its own click listener.
 */
package app.settings;

import android.view.View;

import com.google.android.material.switchmaterial.SwitchMaterial;

public final class SwitchClickRelay implements View.OnClickListener {
    public final int index;
    public final SwitchMaterial toggle;

    public SwitchClickRelay(SwitchMaterial switchItem, int index) {
        this.index = index;
        this.toggle = switchItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Every index, the default included, does the same thing, so the index does not change
        // behavior.
        switch (this.index) {
            case 0:
                this.toggle.performClick();
                return;
            case 1:
                this.toggle.performClick();
                return;
            case 2:
                this.toggle.performClick();
                return;
            case 3:
                this.toggle.performClick();
                return;
            default:
                this.toggle.performClick();
                return;
        }
    }
}
