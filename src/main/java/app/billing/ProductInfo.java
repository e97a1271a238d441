/*
 * Copies details and token out of ProductParams; a value of the wrong type throws
 * ClassCastException in the constructor.
 */
package app.billing;

import app.records.ProductParams;

@SuppressWarnings("unused")
public final class ProductInfo {

    public final PurchaseHistory details;
    public final String token;

    public ProductInfo(ProductParams otherData) {
        this.details = (PurchaseHistory) otherData.details;
        this.token = (String) otherData.token;
    }

}
