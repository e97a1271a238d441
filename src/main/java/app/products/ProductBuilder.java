package app.products;

import app.billing.ProductQuery;

/** Builds one product of a store query from its id and type. */
public final class ProductBuilder {
    public final int kind;
    public String productId;
    public String productType;

    public ProductBuilder(int kind) {
        this.kind = kind;
    }

    public ProductQuery.Product build() {
        return new ProductQuery.Product(productId, productType);
    }
}
