/*
 * Reads one pricing entry from JSON but keeps only formattedPrice; the opt reads return defaults
 * for missing keys instead of throwing.
 */
package app.billing;

import org.json.JSONObject;

@SuppressWarnings("unused")
public final class PriceInfo {

    public final String formattedPrice;

    public PriceInfo(JSONObject json) {
        json.optString("billingPeriod");
        json.optString("priceCurrencyCode");
        this.formattedPrice = json.optString("formattedPrice");
        json.optLong("priceAmountMicros");
        json.optInt("recurrenceMode");
        json.optInt("billingCycleCount");
    }
}
