package app.billing;

import java.util.ArrayList;
import java.util.List;

/**
 * A question to the store: the products (ProductQuery.Product) whose details are wanted, or, for a
 * purchases query, the product type ("inapp" or "subs") whose owned purchases are wanted.
 */
public final class ProductQuery {
    public List products;
    public String productType;

    public ProductQuery() {
    }

    public ProductQuery(ProductQuery other) {
        this.products = other.products == null ? null : new ArrayList(other.products);
        this.productType = other.productType;
    }

    public void setProducts(List products) {
        this.products = products;
    }

    /** One product id of a given type ("inapp" or "subs"). */
    public static final class Product {
        public final String productId;
        public final String productType;

        public Product(String productId, String productType) {
            this.productId = productId;
            this.productType = productType;
        }
    }
}
