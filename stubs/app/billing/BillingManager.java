package app.billing;

/**
 * Stand-in for the billing library's internal client state: its connection state, the listener
 * told about a lost connection, and a log of results.
 */
public class BillingManager {
    public interface StateListener {
        void onDisconnected();
    }

    public StateListener stateListener;
    public int connectionState;

    public void setConnectionState(int state) {
        connectionState = state;
    }

    public void logResult(int event, Object callback, BillingResult result) {
        android.util.Log.d("BillingClient", "event " + event + ": " + result);
    }
}
