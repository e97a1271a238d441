/*
 * Handles clicks on home screen buttons: option 0 starts a license check, and any other option
 * opens Settings. runBackup is a static entry that refreshes the home screen's account flags and
 * then shows the login dialog; it reads listener.home, so it needs a listener built for that
 * screen.
 */
package app.listeners2;

import android.content.Intent;
import android.view.View;

import app.common.DelegateWrapper;
import app.license.LicenseActivity;
import app.brivotra.ui.LicenseCallback;

import com.renneza.module.myps.LicenseManager;
import com.renneza.ishredder.activity.Home;
import com.renneza.ishredder.activity.settings.Settings;

public final class HomeClickListener implements View.OnClickListener {
    public final int option;
    public final Home home;

    public HomeClickListener(Home home, int option) {
        this.option = option;
        this.home = home;
    }

    @Override
    public void onClick(View v) {
        switch (this.option) {
            case 0:
                if (this.home.isActivityAlive()) {
                    try {
                        // The DelegateWrapper built with code 13 carries this listener as the
                        // target of the check's callback; any Throwable from the call is
                        // swallowed, so the click cannot crash the home screen.
                        LicenseManager.verifyLicense(this.home, true, false, true, new DelegateWrapper(13, this));
                    } catch (Throwable e) {
                        // Errors from the account check are ignored
                    }
                }
                break;
            default:
                this.home.startActivityWithTransition(new Intent(this.home, Settings.class));
                break;
        }
    }

    /**
     * Does nothing once the home screen is no longer alive.
     */
    public static void runBackup(HomeClickListener listener) {
        if (!listener.home.isActivityAlive()) {
            return;
        }
        // The three flags are read and stored on Home just before the login dialog is shown, so
        // they hold current values while it is open.
        listener.home.governmentAccount = LicenseManager.isGovernmentAccount(listener.home);
        listener.home.licenseExpired = LicenseManager.isLicenseExpired(listener.home);
        listener.home.licensingEnabled = LicenseActivity.isLicensingEnabled(listener.home);
        LicenseManager.showLoginDialog(listener.home, false, new LicenseCallback(1, listener), null);
    }
}
