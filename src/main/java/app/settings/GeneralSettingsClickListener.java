/*
 * Click handler for rows of the general settings screen, with the constructor index choosing the
 * action. Indexes 0 and 1 relay the tap to a switch on the activity. Indexes 1 and 2 act only when
 * the activity's license flag is set, and index 2 flips the authentication switch and opens
 * ActivityAuthentication. Any other index builds a language picker dialog whose rows are handled
 * by LanguageItemClickListener.
 */
package app.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import app.support.CustomDialogBuilder;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityAuthentication;
import com.renneza.ishredder.activity.settings.SettingsGeneral;
import com.renneza.ishredder.activity.settings.SettingsInApp;
import com.renneza.ishredder.utility.view.MaxHeightListView;

public final class GeneralSettingsClickListener implements View.OnClickListener {
    public final int index;
    public final SettingsGeneral general;

    public GeneralSettingsClickListener(SettingsGeneral settings, int index) {
        this.index = index;
        this.general = settings;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                this.general.toggleSwitch.performClick();
                return;
            case 1:
                int i = SettingsGeneral.requestCode;
                SettingsGeneral settings = this.general;
                // Without a license the switch is left untouched and the purchase screen opens
                // instead, with the current manageMode value carried over.
                if (settings.hasLicense) {
                    settings.authSwitch.performClick();
                    return;
                } else {
                    settings.startActivityWithTransition(new Intent(this.general, SettingsInApp.class).putExtra("manageMode", settings.manageMode));
                    return;
                }
            case 2:
                int i2 = SettingsGeneral.requestCode;
                SettingsGeneral settings2 = this.general;
                // Unlicensed users get no action at all from this row.
                if (settings2.hasLicense) {
                    SwitchMaterial switchMaterial = settings2.authSwitch;
                    // The checked state is flipped with setChecked rather than performClick, so
                    // the switch's own click listener is not run.
                    switchMaterial.setChecked(!switchMaterial.isChecked());
                    Intent authentication = new Intent(this.general, ActivityAuthentication.class);
                    // preferences.target is cast to SharedPreferences to read the stored build
                    // string. auth_key is 0 when no such string exists and 1 when one does.
                    String build = ((SharedPreferences) settings2.preferences.target).getString("build", null);
                    if (build == null) {
                        authentication.putExtra("auth_key", 0);
                    } else {
                        authentication.putExtra("auth_key", 1);
                    }
                    settings2.startActivity(authentication);
                    return;
                }
                return;
            default:
                // -1 marks an unknown height. It stays -1 if the display query throws, and then no
                // maximum is set on the list.
                int height = -1;
                try {
                    Display display = ((WindowManager) this.general.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    // Caps the list at 70% of the display height. On a display 2000 pixels tall
                    // that gives 1400 pixels.
                    height = (int) (size.y * 0.7d);
                } catch (Throwable ignored) {
                }
                CustomDialogBuilder dialog = new CustomDialogBuilder(this.general);
                dialog.setTitle(this.general.getString(R.string.change_language));
                if (height > 0) {
                    ((MaxHeightListView) dialog.contentView.findViewById(R.id.mListView)).setMaxHeight(height);
                }
                // Rows come from the activity's languageAdapter, and the item listener looks up
                // the tapped position in that same adapter.
                dialog.setItems(this.general.languageAdapter, new LanguageItemClickListener(this.general));
                dialog.setNegativeButtonRes(android.R.string.cancel, null);
                dialog.show();
                return;
        }
    }
}
