package app.builders;

import app.billing.BillingResult;

/** Builds a BillingResult from a store response code and its debug message. */
public final class BillingResultBuilder {
    public final int kind;
    public int responseCode;
    public String debugMessage;

    public BillingResultBuilder(int kind) {
        this.kind = kind;
    }

    public BillingResult build() {
        BillingResult result = new BillingResult();
        result.responseCode = responseCode;
        result.debugMessage = debugMessage;
        return result;
    }
}
