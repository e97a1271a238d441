/*
 * Click handler for purchase buttons on the in-app purchase screen, bound to one PurchaseHistory
 * item and an index. Index 0 starts a purchase with an empty string as its second argument. Every
 * other index takes the item's last pricing offer. If the activity holds a purchase token, it
 * upgrades through launchUpgrade; if not, it starts a fresh purchase of that offer. Any exception
 * on those paths ends in an error toast.
 */
package app.settings;

import android.view.View;

import app.billing.PricingOffer;
import app.billing.PurchaseHistory;
import app.support.ToastUtils;
import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.settings.SettingsInApp;

public final class PurchaseClickListener implements View.OnClickListener {
    public final int index;
    public final SettingsInApp app;
    public final PurchaseHistory item;

    public PurchaseClickListener(SettingsInApp settingsInApp, PurchaseHistory purchaseHistory, int i) {
        this.index = i;
        this.app = settingsInApp;
        this.item = purchaseHistory;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                int i = SettingsInApp.requestCode;
                this.app.launchPurchase(this.item, "");
                return;
            case 1:
                int i2 = SettingsInApp.requestCode;
                try {
                    // The last entry of offers is used. An empty list yields index -1, so get
                    // throws and the catch below shows the error toast.
                    PricingOffer pricingOffer = (PricingOffer) this.item.offers.get(this.item.offers.size() - 1);
                    // A non-empty purchaseToken selects launchUpgrade and passes the token along.
                    // An empty one falls back to launchPurchase with the offer's product id.
                    if (!this.app.purchaseToken.isEmpty()) {
                        // Indexes 1 to 3 pass 1 as the last argument to launchUpgrade.
                        this.app.launchUpgrade(this.item, pricingOffer.productId, this.app.purchaseToken, 1);
                        return;
                    } else {
                        this.app.launchPurchase(this.item, pricingOffer.productId);
                        return;
                    }
                } catch (Exception e) {
                    ToastUtils.showToast(this.app, this.app.getString(R.string.error_occurred));
                    return;
                }
            case 2:
                int i3 = SettingsInApp.requestCode;
                try {
                    PricingOffer pricingOffer2 = (PricingOffer) this.item.offers.get(this.item.offers.size() - 1);
                    if (!this.app.purchaseToken.isEmpty()) {
                        this.app.launchUpgrade(this.item, pricingOffer2.productId, this.app.purchaseToken, 1);
                        return;
                    } else {
                        this.app.launchPurchase(this.item, pricingOffer2.productId);
                        return;
                    }
                } catch (Exception e2) {
                    ToastUtils.showToast(this.app, this.app.getString(R.string.error_occurred));
                    return;
                }
            case 3:
                int i4 = SettingsInApp.requestCode;
                try {
                    PricingOffer pricingOffer3 = (PricingOffer) this.item.offers.get(this.item.offers.size() - 1);
                    if (!this.app.purchaseToken.isEmpty()) {
                        this.app.launchUpgrade(this.item, pricingOffer3.productId, this.app.purchaseToken, 1);
                        return;
                    } else {
                        this.app.launchPurchase(this.item, pricingOffer3.productId);
                        return;
                    }
                } catch (Exception e3) {
                    ToastUtils.showToast(this.app, this.app.getString(R.string.error_occurred));
                    return;
                }
            default:
                int i5 = SettingsInApp.requestCode;
                try {
                    PricingOffer pricingOffer4 = (PricingOffer) this.item.offers.get(this.item.offers.size() - 1);
                    if (!this.app.purchaseToken.isEmpty()) {
                        // The default index matches indexes 1 to 3, except that it passes 6
                        // instead of 1 to launchUpgrade.
                        this.app.launchUpgrade(this.item, pricingOffer4.productId, this.app.purchaseToken, 6);
                        return;
                    } else {
                        this.app.launchPurchase(this.item, pricingOffer4.productId);
                        return;
                    }
                } catch (Exception e4) {
                    ToastUtils.showToast(this.app, this.app.getString(R.string.error_occurred));
                    return;
                }
        }
    }
}
