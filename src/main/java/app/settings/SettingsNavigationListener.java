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

/**
 * One click handler shared by the settings rows. The index chooses which screen opens, and any
 * index not listed opens the support screen. Each branch returns right after starting its screen,
 * so no case falls through.
 */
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
                int i = Settings.requestCode;
                // The account entry opens the account screen when a session is logged in, and the
                // login screen otherwise.
                if (new MypsSession(this.settings).isLoggedIn(true)) {
                    Settings settings = this.settings;
                    settings.startActivityWithTransition(new Intent(settings, MYPSMain.class));
                    return;
                } else {
                    Settings settings2 = this.settings;
                    settings2.startActivityWithTransition(new Intent(settings2, MYPSLogin.class));
                    return;
                }
            case 1:
                int i2 = Settings.requestCode;
                Settings settings3 = this.settings;
                settings3.startActivityWithTransition(new Intent(settings3, SettingsInApp.class));
                return;
            case 2:
                int i3 = Settings.requestCode;
                Settings settings4 = this.settings;
                settings4.startActivityWithTransition(new Intent(settings4, SettingsGeneral.class));
                return;
            case 3:
                int i4 = Settings.requestCode;
                Settings settings5 = this.settings;
                settings5.startActivityWithTransition(new Intent(settings5, SettingsErasure.class));
                return;
            case 4:
                int i5 = Settings.requestCode;
                Settings settings6 = this.settings;
                settings6.startActivityWithTransition(new Intent(settings6, SettingsReport.class));
                return;
            // Opens the same in-app screen as index 1, but with the manageMode extra set to true.
            case 5:
                int i6 = Settings.requestCode;
                Settings settings7 = this.settings;
                settings7.startActivityWithTransition(new Intent(settings7, SettingsInApp.class).putExtra("manageMode", true));
                return;
            default:
                int i7 = Settings.requestCode;
                Settings settings8 = this.settings;
                settings8.startActivityWithTransition(new Intent(settings8, SettingsSupport.class));
                return;
        }
    }
}
