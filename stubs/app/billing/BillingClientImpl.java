package app.billing;

import android.os.Handler;
import android.os.Looper;

/** Stand-in for the billing library's internal client: its service connection and handler. */
public class BillingClientImpl extends BillingManager {
    public Object serviceConnection;
    public final Handler handler = new Handler(Looper.getMainLooper());
}
