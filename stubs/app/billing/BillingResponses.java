package app.billing;

/** Stand-in for the billing library's table of fixed answers used by its internal code paths. */
public final class BillingResponses {
    public static final BillingResponse ERROR_RESULT = new BillingResponse(6, "An internal error occurred.");
    public static final BillingResponse SERVICE_UNAVAILABLE_RESULT = new BillingResponse(2, "Service unavailable.");
    public static final BillingResponse RECONNECT_FAILED = new BillingResponse(-1, "Reconnection failed.");

    private BillingResponses() {
    }
}
