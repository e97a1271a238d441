/*
 * Deferred task posted for the in-app purchase screen. Index 0 retries billing setup, and any
 * other index returns the user to a fresh Home screen.
 */
package app.settings;

import android.content.Intent;

import app.system.PermissionUtil;
import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.Home;
import com.renneza.ishredder.activity.settings.SettingsInApp;

public final class HomeRedirectRunnable implements Runnable {
    public final int index;
    public final SettingsInApp app;

    public HomeRedirectRunnable(SettingsInApp app, int index) {
        this.index = index;
        this.app = app;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.index) {
            case 0:
                int i = SettingsInApp.requestCode;
                // When PermissionUtil.hasPermissions is true, the activity is handed response code
                // 1001 directly. Otherwise billing setup runs again through initBilling.
                if (PermissionUtil.hasPermissions(this.app)) {
                    this.app.handleBillingResponse(1001);
                    return;
                } else {
                    this.app.initBilling();
                    return;
                }
            default:
                int i2 = SettingsInApp.requestCode;
                // finishAffinity closes this activity and those below it with the same affinity
                // before Home starts. The fade animations then replace the default activity
                // transition.
                this.app.finishAffinity();
                SettingsInApp settings = this.app;
                settings.startActivity(new Intent(settings, Home.class));
                this.app.overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                return;
        }
    }
}
