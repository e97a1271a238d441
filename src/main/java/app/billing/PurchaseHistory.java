/*
 * Wraps one SkuDetails as the product record the purchase screen reads, copying its id and type
 * and parsing its raw JSON. A subscription gets one offer with a single pricing phase built from
 * the SKU's price fields. A one-time product gets an empty offer list and takes its price from
 * getOneTimeOffer.
 */
package app.billing;

import com.android.billingclient.api.SkuDetails;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A product of the store with its price, as the purchase screen shows it: a one-time product
 * ("inapp") has getOneTimeOffer(), a subscription ("subs") one offer with its pricing phase.
 */
public final class PurchaseHistory {
    public final SkuDetails skuDetails;
    public final String productId;
    public final String productType;
    public final JSONObject json;
    public final List<PricingOffer> offers;

    public PurchaseHistory(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
        this.productId = skuDetails.getSku();
        this.productType = skuDetails.getType();
        JSONObject parsed;
        try {
            // JSON that can't be parsed yields an empty object, so json is never null.
            parsed = new JSONObject(skuDetails.getOriginalJson());
        } catch (JSONException e) {
            parsed = new JSONObject();
        }
        this.json = parsed;
        if ("subs".equals(productType)) {
            // A JSONException during the puts is ignored, and the phase keeps whatever keys were
            // set before it.
            JSONObject phase = new JSONObject();
            try {
                phase.put("formattedPrice", skuDetails.getPrice());
                phase.put("billingPeriod", skuDetails.getSubscriptionPeriod());
                phase.put("priceCurrencyCode", skuDetails.getPriceCurrencyCode());
                phase.put("priceAmountMicros", skuDetails.getPriceAmountMicros());
            } catch (JSONException ignored) {
            }
            // The offer's token is the product id itself, and both lists built here are immutable
            // singletons.
            this.offers = Collections.singletonList(new PricingOffer(productId, Collections.singletonList(new PriceInfo(phase))));
        } else {
            this.offers = new ArrayList<>();
        }
    }

    /** The price of a one-time product. */
    public OneTimeOffer getOneTimeOffer() {
        // A new OneTimeOffer is built from the SKU on each call, and it also works for a
        // subscription, returning the subscription's price fields.
        return new OneTimeOffer(skuDetails.getPrice(), skuDetails.getPriceAmountMicros(), skuDetails.getPriceCurrencyCode());
    }

    public static final class OneTimeOffer {
        public final String price;
        public final long priceAmountMicros;
        public final String priceCurrencyCode;

        public OneTimeOffer(String price, long priceAmountMicros, String priceCurrencyCode) {
            this.price = price;
            this.priceAmountMicros = priceAmountMicros;
            this.priceCurrencyCode = priceCurrencyCode;
        }
    }
}
