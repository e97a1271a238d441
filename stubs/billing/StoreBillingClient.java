/*
 * Purchases added by setPurchase sit in one static list shared by every client instance, next to
 * the attempt counter that clearPurchases also resets; queries filter that list by each purchase's
 * "type" JSON field, and a purchase flow hands back the whole list when it is not empty.
 */
package billing;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PriceChangeConfirmationListener;
import com.android.billingclient.api.PriceChangeFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Google Play store behind the billing library's BillingClient. It knows the
 * app's products with fixed prices and answers "no purchase": nothing is owned and every purchase
 * flow comes back unpaid (BILLING_UNAVAILABLE). Only a test's own call to setPurchase makes the
 * store report a product as bought (clearPurchases undoes it).
 */
public final class StoreBillingClient extends BillingClient {
    private static final List<Purchase> purchases = Collections.synchronizedList(new ArrayList<>());
    private static int purchaseAttempts;

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    public StoreBillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** For tests: the store reports productId ("inapp" or "subs" product) as bought. */
    public static void setPurchase(String productId, boolean subscription) {
        try {
            JSONObject json = new JSONObject()
                    .put("orderId", "TEST." + productId)
                    .put("packageName", "test")
                    .put("productId", productId)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseState", 0)
                    .put("purchaseToken", "test-token-" + productId)
                    .put("autoRenewing", subscription)
                    .put("acknowledged", true)
                    .put("type", subscription ? SkuType.SUBS : SkuType.INAPP);
            purchases.add(new Purchase(json.toString(), ""));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void clearPurchases() {
        purchases.clear();
        purchaseAttempts = 0;
    }

    /** How many purchase flows were started. */
    public static int getPurchaseAttempts() {
        return purchaseAttempts;
    }

    private static BillingResult result(int code, String message) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage(message).build();
    }

    private static List<SkuDetails> catalogue() {
        List<SkuDetails> products = new ArrayList<>();
        String[][] rows = {
                {"com.renneza.ishredder.lifetime.pro", SkuType.INAPP, "€29.99", "29990000", "", "Lifetime PRO"},
                {"com.renneza.ishredder.lifetime.mil", SkuType.INAPP, "€49.99", "49990000", "", "Lifetime MIL"},
                {"com.renneza.ishredder.lifetime.upgradepro2mil", SkuType.INAPP, "€19.99", "19990000", "", "Upgrade PRO to MIL"},
                {"com.renneza.ishredder.year.mil", SkuType.SUBS, "€24.99", "24990000", "P1Y", "MIL yearly"},
                {"com.renneza.ishredder.month.mil", SkuType.SUBS, "€3.99", "3990000", "P1M", "MIL monthly"},
                {"com.renneza.ishredder.year.pro", SkuType.SUBS, "€14.99", "14990000", "P1Y", "PRO yearly"},
                {"com.renneza.ishredder.month.pro", SkuType.SUBS, "€1.99", "1990000", "P1M", "PRO monthly"},
        };
        for (String[] row : rows) {
            try {
                JSONObject json = new JSONObject()
                        .put("productId", row[0]).put("type", row[1]).put("price", row[2])
                        .put("price_amount_micros", Long.parseLong(row[3])).put("price_currency_code", "EUR")
                        .put("title", row[5]).put("description", row[5]);
                if (!row[4].isEmpty()) json.put("subscriptionPeriod", row[4]);
                products.add(new SkuDetails(json.toString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return products;
    }

    private static List<Purchase> owned(String type) {
        List<Purchase> list = new ArrayList<>();
        synchronized (purchases) {
            for (Purchase purchase : purchases) {
                try {
                    if (type.equals(new JSONObject(purchase.getOriginalJson()).optString("type"))) list.add(purchase);
                } catch (JSONException ignored) {
                }
            }
        }
        return list;
    }

    @Override
    public int getConnectionState() {
        return ready ? ConnectionState.CONNECTED : ConnectionState.DISCONNECTED;
    }

    @Override
    public BillingResult isFeatureSupported(String feature) {
        // Every feature is reported as supported, whatever the argument, where the real client
        // answers according to the Play store it is bound to.
        return result(BillingResponseCode.OK, "");
    }

    @Override
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // Unlike the real client, which shows the Play purchase screen and reports later, this
        // stub calls the listener at once on the caller's thread, before the method returns.
        purchaseAttempts++;
        synchronized (purchases) {
            if (!purchases.isEmpty()) {
                listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""), new ArrayList<>(purchases));
                return result(BillingResponseCode.OK, "");
            }
        }
        listener.onPurchasesUpdated(result(BillingResponseCode.BILLING_UNAVAILABLE, "No purchase: this store sells nothing"), null);
        return result(BillingResponseCode.OK, "");
    }

    @Override
    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(result(BillingResponseCode.OK, ""), owned(skuType));
    }

    @Override
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener listener) {
        listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, ""));
    }

    @Override
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        // Consuming always reports ITEM_NOT_OWNED, even for a purchase added by setPurchase, and
        // that purchase stays in the list.
        listener.onConsumeResponse(result(BillingResponseCode.ITEM_NOT_OWNED, ""), params.getPurchaseToken());
    }

    @Override
    public void endConnection() {
        ready = false;
    }

    @Override
    public void launchPriceChangeConfirmationFlow(Activity activity, PriceChangeFlowParams params, PriceChangeConfirmationListener listener) {
        listener.onPriceChangeConfirmationResult(result(BillingResponseCode.OK, ""));
    }

    @Override
    public void queryPurchaseHistoryAsync(String skuType, PurchaseHistoryResponseListener listener) {
        listener.onPurchaseHistoryResponse(result(BillingResponseCode.OK, ""), new ArrayList<>());
    }

    @Override
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), owned(skuType));
    }

    @Override
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : catalogue())
            if (params.getSkusList().contains(details.getSku()) && details.getType().equals(params.getSkuType())) found.add(details);
        listener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), found);
    }

    @Override
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        // The stub connects at once and calls back on the caller's thread; the real client first
        // binds to the Play billing service.
        listener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
    }

    @Override
    public boolean isReady() {
        return ready;
    }
}
