/*
 * Plain holder for a purchase token and SKU, with public mutable fields.
 */
package app.license3;

import java.util.Objects;

public final class GPlayPurchase {
    public String purchaseToken;
    public String sku;


    /**
     * Two purchases are equal when both token and SKU match, nulls included, and hashCode hashes
     * the same pair, so instances work as set or map keys.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        GPlayPurchase that = (GPlayPurchase) o;
        return Objects.equals(purchaseToken, that.purchaseToken) &&
                Objects.equals(sku, that.sku);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(purchaseToken, sku);
    }

    @Override
    public final String toString() {
        return "GPlayPurchase{" +
                "purchaseToken='" + purchaseToken + '\'' +
                ", sku='" + sku + '\'' +
                '}';
    }
}
