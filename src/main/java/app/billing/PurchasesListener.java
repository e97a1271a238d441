package app.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** Receives the store's answer to an owned-purchases query. */
public interface PurchasesListener {
    void onPurchasesResponse(BillingResult result, List<Purchase> purchases);
}
