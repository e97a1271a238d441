/*
 * Click handler shared by rows of the erasure settings screen, where the index given at
 * construction picks the setting the click touches. Most indexes copy the switch's checked state
 * into a boolean preference. Index 1 instead forwards the click to its switch or opens the in-app
 * purchase screen, depending on the activity's license flag.
 */
package app.settings;

import android.content.Intent;
import android.view.View;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.renneza.ishredder.activity.settings.SettingsErasure;
import com.renneza.ishredder.activity.settings.SettingsInApp;

public final class ErasureSwitchListener implements View.OnClickListener {
    public final int index;
    public final SettingsErasure erasure;
    public final SwitchMaterial material;

    public ErasureSwitchListener(SettingsErasure erasure, SwitchMaterial switchItem, int index) {
        this.index = index;
        this.erasure = erasure;
        this.material = switchItem;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                // The preference receives whatever checked state the switch reports when the click
                // arrives.
                this.erasure.preferences.putBoolean2("report_history", this.material.isChecked());
                return;
            case 1:
                int i2 = SettingsErasure.requestCode;
                SettingsErasure settings = this.erasure;
                // Licensed users get the click passed on to the switch itself. Unlicensed users
                // are sent to SettingsInApp, with this activity's manageMode value as an extra,
                // and no preference is written.
                if (settings.hasLicense) {
                    this.material.performClick();
                    return;
                } else {
                    settings.startActivityWithTransition(new Intent(this.erasure, SettingsInApp.class).putExtra("manageMode", settings.manageMode));
                    return;
                }
            case 2:
                this.erasure.preferences.putBoolean2("report_files_allowed", this.material.isChecked());
                return;
            case 3:
                this.erasure.preferences.putBoolean2("skip_search", this.material.isChecked());
                return;
            case 4:
                this.erasure.preferences.putBoolean2("display_hidden_folders", this.material.isChecked());
                return;
            // Every index outside 0 to 4 writes display_thumbnails, so an unexpected index still
            // saves under that key.
            default:
                this.erasure.preferences.putBoolean2("display_thumbnails", this.material.isChecked());
                return;
        }
    }
}
