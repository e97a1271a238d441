package app.billing;

import java.util.ArrayList;
import java.util.List;

/**
 * One plan of a subscription: productId is the token the purchase flow takes for it (the product id
 * itself, as this store has one plan per subscription) and pricingPhases its prices.
 */
public final class PricingOffer {
    public final String productId;
    public final PricingPhases pricingPhases;

    public PricingOffer(String productId, List<PriceInfo> phases) {
        this.productId = productId;
        this.pricingPhases = new PricingPhases(phases);
    }

    public static final class PricingPhases {
        public final List<PriceInfo> list;

        public PricingPhases(List<PriceInfo> list) {
            this.list = new ArrayList<>(list);
        }
    }
}
