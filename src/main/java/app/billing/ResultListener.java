/*
 * Callback that gets a BillingResult through onResult and separately a completion signal.
 */
package app.billing;

public interface ResultListener {

    void onResult(BillingResult result);

    void onFinished();

}
