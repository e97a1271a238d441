package app.billing;

/** Stand-in for the billing library's internal fixed answers: a BillingResult with a set code. */
public class BillingResponse extends BillingResult {
    public BillingResponse(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }
}
