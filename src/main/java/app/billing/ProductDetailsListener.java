package app.billing;

import java.util.List;

/** Receives the store's answer to a product details query. */
public interface ProductDetailsListener {
    void onProductDetailsResponse(BillingResult result, List<PurchaseHistory> products);
}
