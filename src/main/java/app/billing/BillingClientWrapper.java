/*
 * Puts a BillingClient behind the app's own result types and keeps the owned-product prefs in step
 * with the store. A successful setup refreshes the owned purchases of both product types. Each OK
 * purchases answer replaces that type's list, and each purchase update merges new ids into the
 * lists. After any change the two per-type lists are merged into the combined list. Product
 * details come from two chained store queries, one-time products first, and the types learned
 * there decide which list a newly bought id joins.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.renneza.ishredder.activity.settings.SettingsInApp;
import com.renneza.module.myps.LicenseManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import app.license3.GPlayPurchase;
import billing.StoreBillingClient;
import util.PermissionUtil;

/**
 * The app's side of Google Play billing (billing library 4): connects to the store, asks it for the
 * products with their prices and for what the user owns, and starts a purchase. The product ids
 * the store reports as owned are kept in the pref "sku_list" (one list per product type, joined by
 * "‚‗‚"); LicenseActivity reads the licence tier from it. A bought product is also handed to the
 * account client (LicenseManager.saveGplayPurchase) to be activated there.
 */
public final class BillingClientWrapper implements PurchasesUpdatedListener {
    public final Context context;
    public final BillingClient client;
    /**
     * The listener given to the latest startConnection call.
     */
    public ResultListener setupListener;
    /** Product id to type ("inapp" or "subs"), as the store described the products. */
    private final HashMap<String, String> productTypes = new HashMap<>();

    public BillingClientWrapper(Context context) {
        this.context = context;
        // The store of this build: a stand-in that sells nothing (see StoreBillingClient).
        this.client = new StoreBillingClient(context, this);
    }

    /**
     * Copies the library's response code and debug message into the app's own BillingResult type.
     */
    public static BillingResult convert(com.android.billingclient.api.BillingResult result) {
        BillingResult converted = new BillingResult();
        converted.responseCode = result.getResponseCode();
        converted.debugMessage = result.getDebugMessage();
        return converted;
    }

    /** Connects; listener.onResult gets the setup answer, onFinished a lost connection. */
    public void startConnection(final ResultListener listener) {
        setupListener = listener;
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(com.android.billingclient.api.BillingResult result) {
                // The owned lists are refreshed only after a successful setup. The listener hears
                // the result either way, and the refresh answers may arrive after it.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    refreshOwned(BillingClient.SkuType.INAPP);
                    refreshOwned(BillingClient.SkuType.SUBS);
                }
                listener.onResult(convert(result));
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection is only reported through onFinished; no reconnect is attempted
                // here.
                listener.onFinished();
            }
        });
    }

    public void endConnection() {
        client.endConnection();
    }

    /**
     * Works like queryPurchases without a listener; a failed answer leaves the stored list as it
     * was.
     */
    private void refreshOwned(final String type) {
        client.queryPurchasesAsync(type, (result, purchases) -> {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) storeOwned(type, purchases);
        });
    }

    /** The user's purchases of params.productType ("inapp" or "subs"). */
    public void queryPurchases(ProductQuery params, final PurchasesListener listener) {
        final String type = params.productType;
        client.queryPurchasesAsync(type, (result, purchases) -> {
            // The stored list is rewritten before the listener runs, so a listener reading the
            // prefs sees the new state; on failure only the listener hears of it.
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) storeOwned(type, purchases);
            listener.onPurchasesResponse(convert(result), purchases);
        });
    }

    /** Details and prices of query.products; one store question per product type. */
    public void queryProductDetails(ProductQuery query, final ProductDetailsListener listener) {
        // Products are split by type; any product whose type is not "subs" goes to the one-time
        // list.
        final List<String> inapp = new ArrayList<>();
        final List<String> subs = new ArrayList<>();
        for (Object item : query.products) {
            ProductQuery.Product product = (ProductQuery.Product) item;
            (BillingClient.SkuType.SUBS.equals(product.productType) ? subs : inapp).add(product.productId);
        }
        // found is shared by both steps, so the listener receives one-time and subscription
        // details together in one list.
        final List<PurchaseHistory> found = new ArrayList<>();
        querySkus(BillingClient.SkuType.INAPP, inapp, found, first -> {
            // A failed one-time query ends the chain: the subscriptions are never queried, and
            // found holds only what came with the failed answer.
            if (first.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                listener.onProductDetailsResponse(convert(first), found);
                return;
            }
            querySkus(BillingClient.SkuType.SUBS, subs, found, second -> listener.onProductDetailsResponse(convert(second), found));
        });
    }

    /**
     * Continuation that receives the result of one querySkus step.
     */
    private interface Step {
        void done(com.android.billingclient.api.BillingResult result);
    }

    private void querySkus(String type, List<String> skus, final List<PurchaseHistory> found, final Step next) {
        // An empty id list skips the store and passes on a built OK result. A query that holds
        // only subscriptions therefore still reaches the second step.
        if (skus.isEmpty()) {
            next.done(com.android.billingclient.api.BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build());
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skus).setType(type).build();
        client.querySkuDetailsAsync(params, (result, details) -> {
            // Details are kept whenever the store returns a list, even with a non-OK result. Each
            // also records its type for addOwned.
            if (details != null)
                for (SkuDetails detail : details) {
                    found.add(new PurchaseHistory(detail));
                    productTypes.put(detail.getSku(), detail.getType());
                }
            next.done(result);
        });
    }

    /**
     * Starts buying item. With oldPurchaseToken the subscription bought with it is replaced, with
     * replacementMode as the proration mode. The store's answer arrives in onPurchasesUpdated.
     */
    public BillingResult launchPurchase(Activity activity, PurchaseHistory item, String offerToken, String oldPurchaseToken, int replacementMode) {
        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder().setSkuDetails(item.skuDetails);
        // A null or empty old token makes this a plain purchase; otherwise the store replaces the
        // subscription bought with that token.
        if (oldPurchaseToken != null && !oldPurchaseToken.isEmpty())
            builder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setOldSkuPurchaseToken(oldPurchaseToken).setReplaceSkusProrationMode(replacementMode).build());
        // Only the launch result is returned; the outcome of the purchase arrives later in
        // onPurchasesUpdated.
        return convert(client.launchBillingFlow(activity, builder.build()));
    }

    @Override
    public void onPurchasesUpdated(com.android.billingclient.api.BillingResult result, List<Purchase> purchases) {
        // Only an OK update that carries purchases is processed, and the next line skips any
        // purchase not in the purchased state.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) continue;
                addOwned(purchase.getSkus());
                // Unacknowledged purchases are acknowledged with an empty callback, so the
                // acknowledgement's answer is not read.
                if (!purchase.isAcknowledged())
                    client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(), ack -> {
                    });
                GPlayPurchase gPlayPurchase = new GPlayPurchase();
                // Only the first product id of a purchase is sent, and a purchase with no ids
                // sends an empty id.
                gPlayPurchase.sku = purchase.getSkus().isEmpty() ? "" : purchase.getSkus().get(0);
                gPlayPurchase.purchaseToken = purchase.getPurchaseToken();
                // A failing hand-off is printed, and the loop goes on to the next purchase.
                try {
                    LicenseManager.saveGplayPurchase(context, gPlayPurchase);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        // The purchase screen gets the response code on its UI thread whatever the result. This
        // happens only when this wrapper was built with that screen as its context.
        if (context instanceof SettingsInApp) {
            final SettingsInApp screen = (SettingsInApp) context;
            final int code = result.getResponseCode();
            screen.runOnUiThread(() -> screen.handleBillingResponse(code));
        }
    }

    /**
     * Replaces one type's list with the purchased ids of the answer. The LinkedHashSet drops
     * duplicates and keeps the store's order. For example, purchases a (purchased) and b (pending)
     * store just "a".
     */
    private void storeOwned(String type, List<Purchase> purchases) {
        LinkedHashSet<String> owned = new LinkedHashSet<>();
        if (purchases != null)
            for (Purchase purchase : purchases)
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) owned.addAll(purchase.getSkus());
        SharedPreferences preferences = PermissionUtil.getPreferences(context);
        preferences.edit().putString("sku_list_" + type, TextUtils.join("‚‗‚", owned)).apply();
        joinOwned(preferences);
    }

    /**
     * Merges ids into the stored lists instead of replacing them. An id whose type was never seen
     * in a details query is treated as one-time.
     */
    private void addOwned(List<String> skus) {
        SharedPreferences preferences = PermissionUtil.getPreferences(context);
        for (String type : new String[]{BillingClient.SkuType.INAPP, BillingClient.SkuType.SUBS}) {
            LinkedHashSet<String> owned = new LinkedHashSet<>();
            // TextUtils.split returns an empty array for an empty string, so an unset pref adds no
            // ids.
            for (String sku : TextUtils.split(preferences.getString("sku_list_" + type, ""), "‚‗‚")) owned.add(sku);
            for (String sku : skus)
                if (type.equals(productTypes.containsKey(sku) ? productTypes.get(sku) : BillingClient.SkuType.INAPP)) owned.add(sku);
            // Both lists are rewritten on every call, including the type that gained nothing.
            preferences.edit().putString("sku_list_" + type, TextUtils.join("‚‗‚", owned)).apply();
        }
        joinOwned(preferences);
    }

    /**
     * Rebuilds the combined list from the two per-type lists, one-time ids first, skipping empty
     * entries and duplicates.
     */
    private static void joinOwned(SharedPreferences preferences) {
        // The lists were just written with apply, which updates the in-memory preferences at once,
        // so these reads see the new values.
        LinkedHashSet<String> all = new LinkedHashSet<>();
        for (String type : new String[]{BillingClient.SkuType.INAPP, BillingClient.SkuType.SUBS})
            for (String sku : TextUtils.split(preferences.getString("sku_list_" + type, ""), "‚‗‚"))
                if (!sku.isEmpty()) all.add(sku);
        preferences.edit().putString("sku_list", TextUtils.join("‚‗‚", all)).apply();
    }
}
