package app.support;

import com.android.billingclient.api.Purchase;
import com.renneza.ishredder.activity.settings.SettingsInApp;

import java.util.List;

import app.billing.BillingResult;
import app.billing.PurchasesListener;
import app.common.DelegateWrapper;
import app.license.LicenseTier;
import app.license.SubscriptionPeriod;

/**
 * Answer to the purchase screen's question for owned subscriptions: remembers the purchase token of
 * a running subscription (so a new plan replaces it) and then asks the store for the plans.
 */
public final class PurchasesCallback implements PurchasesListener {
    public final DelegateWrapper host;
    public final SubscriptionPeriod period;
    public final LicenseTier tier;
    public final int kind;

    public PurchasesCallback(DelegateWrapper host, SubscriptionPeriod period, LicenseTier tier, int kind) {
        this.host = host;
        this.period = period;
        this.tier = tier;
        this.kind = kind;
    }

    @Override
    public void onPurchasesResponse(BillingResult result, List<Purchase> purchases) {
        SettingsInApp screen = (SettingsInApp) host.target;
        if (result.responseCode == 0 && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    screen.purchaseToken = purchase.getPurchaseToken();
                    screen.hasSubscription = true;
                }
            }
        }
        host.queryProducts(period, tier);
    }
}
