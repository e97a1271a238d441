package billing;

/** A store answer: its response code (0 = OK) and debug message. See app.billing.BillingResult. */
public class BillingStatus {
    public int responseCode;
    public String debugMessage;
}
