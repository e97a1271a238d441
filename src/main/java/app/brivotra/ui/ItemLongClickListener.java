/*
 * Long-click handler whose result depends on mode. Mode 0 and any value other than 1 consume the
 * long click by returning true, while mode 1 returns false so normal click handling continues.
 */
package app.brivotra.ui;

import android.view.View;

import com.renneza.ishredder.activity.settings.SettingsErasure;
import com.renneza.module.myps.activity.MYPSPolicy;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int mode;

    public ItemLongClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.mode) {
            case 0:
                // Only touches the static field; the value is not used.
                int policyMode = MYPSPolicy.mode;
                return true;
            case 1:
                // Reads SettingsErasure.mode without using it; only the false result matters.
                int erasureMode = SettingsErasure.mode;
                return false;
            default:
                return true;
        }
    }
}
