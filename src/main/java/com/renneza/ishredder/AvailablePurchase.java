/*
 * Immutable holder for one purchasable item: its display name, description, SKU id and price text,
 * together with the billing library's SkuDetails object for that item.
 */
package com.renneza.ishredder;

import com.android.billingclient.api.SkuDetails;

public class AvailablePurchase {
    private final String name;
    private final String desc;
    private final String sku;
    private final String price;
    private final SkuDetails skuDetails;

    /**
     * All five values are stored as given; no value is checked here, so null passes through to the
     * getters.
     */
    public AvailablePurchase(String name, String desc, String sku, String price, SkuDetails skuDetails) {
        this.name = name;
        this.desc = desc;
        this.sku = sku;
        this.price = price;
        this.skuDetails = skuDetails;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getSku() {
        return sku;
    }

    public SkuDetails getSkuDetails() {
        return skuDetails;
    }
}
