package app.billing;

/** Stand-in for the billing library's internal queued request; the app keeps no state in it. */
public class BillingRequest {
}
