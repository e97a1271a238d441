package app.records;

/** A deal's state and chosen option, as stored with a purchase. */
public final class PurchaseData {
    public final Object dealState;
    public final Object dealOption;

    public PurchaseData(Object dealState, Object dealOption) {
        this.dealState = dealState;
        this.dealOption = dealOption;
    }
}
