package app.records;

/** A product to buy (details, an app.billing.PurchaseHistory) with its offer token. */
public final class ProductParams {
    public Object details;
    public Object token;
}
