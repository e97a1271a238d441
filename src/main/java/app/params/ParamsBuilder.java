package app.params;

import app.billing.ProductQuery;

/** Builds a purchases query for one product type ("inapp" or "subs"). */
public final class ParamsBuilder {
    public final int kind;
    public String productType;

    public ParamsBuilder(int kind) {
        this.kind = kind;
    }

    public ProductQuery build() {
        ProductQuery query = new ProductQuery();
        query.productType = productType;
        return query;
    }
}
