package app.billing;

import android.content.Context;

import com.google.android.gms.internal.play_billing.c_2;

/** Stand-in for the billing library's internal bound connection: its service, guarded by lock. */
public class BillingConnection {
    public final Object lock = new Object();
    public c_2 service;
    public Context context;
}
