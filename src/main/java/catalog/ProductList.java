package catalog;

import app.billing.PurchaseHistory;

import java.util.ArrayList;
import java.util.List;

/** Products of a second store query, shown together with the first one's. */
public final class ProductList {
    public final List<PurchaseHistory> items;

    public ProductList(List<PurchaseHistory> items) {
        this.items = new ArrayList<>(items);
    }
}
