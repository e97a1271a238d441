/*
 * Click handler for the rows of the main settings screen. Each index opens one settings sub-screen
 * through the activity's startActivityWithTransition. Index 0 checks the MYPS session and opens
 * either the MYPS main screen or its login screen. Indexes 1 and 5 both open the in-app purchase
 * screen, and index 5 also sets manageMode to true.
 */
package app.settings;

import android.content.Intent;
import android.view.View;

import com.renneza.module.myps.MypsSession;
import com.renneza.ishredder.activity.settings.Settings;
import com.renneza.ishredder.activity.settings.SettingsErasure;
import com.renneza.ishredder.activity.settings.SettingsGeneral;
import com.renneza.ishredder.activity.settings.SettingsInApp;
import com.renneza.ishredder.activity.settings.SettingsReport;
import com.renneza.ishredder.activity.settings.SettingsSupport;
import com.renneza.module.myps.activity.MYPSLogin;
import com.renneza.module.myps.activity.MYPSMain;

public final class SettingsNavigationListener implements View.OnClickListener {
    public final int index;
    public final Settings settings;

    public SettingsNavigationListener(Settings settings, int index) {
        this.index = index;
        this.settings = settings;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                // A session is created on each click and asked isLoggedIn(true). Logged-in users
                // go to MYPSMain and everyone else goes to MYPSLogin.
                if (new MypsSession(this.settings).isLoggedIn(true)) {
                    this.settings.startActivityWithTransition(new Intent(this.settings, MYPSMain.class));
                    return;
                } else {
                    this.settings.startActivityWithTransition(new Intent(this.settings, MYPSLogin.class));
                    return;
                }
            case 1:
                // No manageMode extra is sent here, so SettingsInApp sees the extra as absent.
                this.settings.startActivityWithTransition(new Intent(this.settings, SettingsInApp.class));
                return;
            case 2:
                this.settings.startActivityWithTransition(new Intent(this.settings, SettingsGeneral.class));
                return;
            case 3:
                this.settings.startActivityWithTransition(new Intent(this.settings, SettingsErasure.class));
                return;
            case 4:
                this.settings.startActivityWithTransition(new Intent(this.settings, SettingsReport.class));
                return;
            case 5:
                this.settings.startActivityWithTransition(new Intent(this.settings, SettingsInApp.class).putExtra("manageMode", true));
                return;
            // Any index outside 0 to 5 opens SettingsSupport.
            default:
                this.settings.startActivityWithTransition(new Intent(this.settings, SettingsSupport.class));
                return;
        }
    }
}
