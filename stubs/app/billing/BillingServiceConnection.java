package app.billing;

/** Stand-in for the billing library's internal service connection: hands a result to its callback. */
public class BillingServiceConnection {
    public BillingManager manager;
    public Object callback;

    public void deliverResult(BillingResult result) {
        if (callback instanceof ResultListener) ((ResultListener) callback).onResult(result);
    }
}
