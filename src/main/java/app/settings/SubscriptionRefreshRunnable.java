/*
 * Deferred task that passes a billing result to the in-app purchase activity held by a
 * DelegateWrapper. With index 0, if a subscription is already shown, the screen switches to its
 * content view. In every other case the result's response code goes to handleBillingResponse.
 */
package app.settings;

import android.view.View;

import app.billing.BillingResult;
import app.common.DelegateWrapper;
import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.settings.SettingsInApp;

public final class SubscriptionRefreshRunnable implements Runnable {
    public final int index;
    public final DelegateWrapper holder;
    public final BillingResult result;

    public SubscriptionRefreshRunnable(DelegateWrapper delegateWrapper, BillingResult billingResult, int i) {
        this.index = i;
        this.holder = delegateWrapper;
        this.result = billingResult;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.index) {
            case 0:
                // The wrapper's target is cast to SettingsInApp when the task runs, so by then it
                // must hold that activity.
                SettingsInApp activity = (SettingsInApp) this.holder.target;
                // Both conditions must hold: the subscription flag is set and google_subs is
                // visible. The Google and description views are then hidden, content is shown, and
                // the response code is not handled.
                if (activity.hasSubscription && activity.findViewById(R.id.google_subs).getVisibility() == View.VISIBLE) {
                    activity.findViewById(R.id.google).setVisibility(View.GONE);
                    activity.findViewById(R.id.in_app_desc).setVisibility(View.GONE);
                    activity.findViewById(R.id.content).setVisibility(View.VISIBLE);
                    return;
                } else {
                    activity.handleBillingResponse(this.result.responseCode);
                    return;
                }
            default:
                SettingsInApp activity2 = (SettingsInApp) this.holder.target;
                int responseCode = this.result.responseCode;
                int i = SettingsInApp.requestCode;
                activity2.handleBillingResponse(responseCode);
                return;
        }
    }
}
