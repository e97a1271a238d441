package app.billing;

import com.renneza.ishredder.activity.settings.SettingsInApp;

import java.util.ArrayList;
import java.util.List;

import app.common.DelegateWrapper;
import app.license.LicenseTier;
import app.license.SubscriptionPeriod;
import app.settings.PurchasePriceUpdater;
import catalog.ProductList;

/**
 * Answer to the purchase screen's question for the one-time products: asks next for the
 * subscriptions (subscriptionProducts), then fills the screen with both lists on the UI thread.
 * A failed first answer is shown at once.
 */
public final class ProductDetailsCallback implements ProductDetailsListener {
    public final DelegateWrapper host;
    public final ArrayList subscriptionProducts;
    public final SubscriptionPeriod period;
    public final LicenseTier tier;
    public final int kind;

    public ProductDetailsCallback(DelegateWrapper host, ArrayList subscriptionProducts, SubscriptionPeriod period, LicenseTier tier, int kind) {
        this.host = host;
        this.subscriptionProducts = subscriptionProducts;
        this.period = period;
        this.tier = tier;
        this.kind = kind;
    }

    @Override
    public void onProductDetailsResponse(final BillingResult result, final List<PurchaseHistory> products) {
        final SettingsInApp screen = (SettingsInApp) host.target;
        if (result.responseCode != 0 || subscriptionProducts == null || subscriptionProducts.isEmpty()) {
            screen.runOnUiThread(new PurchasePriceUpdater(host, result, products, new ProductList(new ArrayList<>()), period, tier));
            return;
        }
        ProductQuery query = new ProductQuery();
        query.setProducts(subscriptionProducts);
        screen.billingClient.queryProductDetails(query, (subsResult, subscriptions) -> {
            // The plans show when either answer came back; a failed second answer shows the
            // one-time products only.
            List<PurchaseHistory> extra = subsResult.responseCode == 0 ? subscriptions : new ArrayList<>();
            screen.runOnUiThread(new PurchasePriceUpdater(host, result, products, new ProductList(extra), period, tier));
        });
    }
}
