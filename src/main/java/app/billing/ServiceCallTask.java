/*
 * Runs one billing service request as a Callable and always returns a Bundle instead of throwing.
 * It reads the bound service under the connection's lock, then calls g on it with the API version,
 * package name, the two strings and the state bundle. A missing service or a thrown exception is
 * turned into a Bundle built from a failure result. When exception details are available, they are
 * attached under ADDITIONAL_LOG_DETAILS.
 */
package app.billing;

import android.os.Bundle;
import android.os.DeadObjectException;

import com.bumptech.glide.k_2;
import com.google.android.gms.internal.play_billing.a_2;
import com.google.android.gms.internal.play_billing.c_2;
import com.google.android.gms.internal.play_billing.w_2;

import java.util.concurrent.Callable;

public final class ServiceCallTask implements Callable {

    public final BillingConnection billingService;
    public final int apiVersion;
    public final String debugMessage;
    public final String key;
    public final Bundle billingState;

    /**
     * The third argument is stored as debugMessage and the fourth as key, and call passes them to
     * the service in that order.
     */
    public ServiceCallTask(BillingConnection taskCallback, int resultListener, String key, String protocol, k_2 tag, Bundle bundle) {
        this.billingService = taskCallback;
        this.apiVersion = resultListener;
        this.debugMessage = key;
        this.key = protocol;
        this.billingState = bundle;
    }

    public final Object call() {
        BillingConnection client = this.billingService;
        int apiVersion = this.apiVersion;
        String debugMessage = this.debugMessage;
        String key = this.key;
        Bundle billingState = this.billingState;

        try {
            c_2 service;
            // The lock is held only while copying the reference, so the remote call itself runs
            // outside it.
            synchronized (client.lock) {
                service = client.service;
            }
            if (service == null) {
                return w_2.c(BillingResponses.SERVICE_UNAVAILABLE_RESULT, 107);
            } else {
                CharSequence charSequence = client.context.getPackageName();
                return ((a_2) service).g(apiVersion, charSequence.toString(), debugMessage, key, billingState);
            }
        } catch (DeadObjectException e) {
            BillingResult result = BillingResponses.SERVICE_UNAVAILABLE_RESULT;
            String debugMessage2 = StackTraces.getDetails(e);

            Bundle bundle = w_2.c(result, 5);
            if (debugMessage2 != null)
                bundle.putString("ADDITIONAL_LOG_DETAILS", debugMessage2);
            return bundle;
        } catch (Exception e) {
            BillingResult result = BillingResponses.ERROR_RESULT;
            String debugMessage2 = StackTraces.getDetails(e);

            Bundle bundle = w_2.c(result, 5);
            if (debugMessage2 != null)
                bundle.putString("ADDITIONAL_LOG_DETAILS", debugMessage2);
            return bundle;
        }
    }
}
