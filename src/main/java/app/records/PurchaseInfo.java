package app.records;

/** The state and option of a deal, handed on from a PurchaseData. */
public final class PurchaseInfo {
    public final Object dealState;
    public final Object dealOption;

    public PurchaseInfo(Object dealState, Object dealOption) {
        this.dealState = dealState;
        this.dealOption = dealOption;
    }
}
