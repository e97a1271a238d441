/*
 * Click handler for the in-app purchase screen. Index 0 hides the no-connection notice and retries
 * billing after a short delay. Other indexes open the store's subscription page for this package.
 */
package app.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

import app.support.ToastUtils;
import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.settings.SettingsInApp;

public final class InAppClickListener implements View.OnClickListener {
    public final int index;
    public final SettingsInApp app;

    public InAppClickListener(SettingsInApp app, int index) {
        this.index = index;
        this.app = app;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                int i = SettingsInApp.requestCode;
                this.app.findViewById(R.id.no_internet).setVisibility(View.GONE);
                // HomeRedirectRunnable with index 0 is posted 250 ms later on the current thread's
                // looper, so the notice is already hidden when the retry runs.
                new Handler().postDelayed(new HomeRedirectRunnable(this.app, 0), 250L);
                return;
            default:
                int i2 = SettingsInApp.requestCode;
                try {
                    // This app's package name is added as the package query parameter of the store
                    // subscriptions URL.
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/account/subscriptions" + "?package=" + this.app.getPackageName()));
                    this.app.startActivity(intent);
                    return;
                } catch (Exception e) {
                    ToastUtils.showToast(this.app, this.app.getString(R.string.no_browser));
                    return;
                }
        }
    }
}
