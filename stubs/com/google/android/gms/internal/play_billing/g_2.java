package com.google.android.gms.internal.play_billing;

import android.os.IBinder;

/**
 * Stand-in for the billing library's internal proxy to the test companion's override service in
 * another process: it only holds the binder and the interface descriptor.
 */
public class g_2 implements i_2 {
    public final IBinder binder;
    public final String descriptor;

    public g_2(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
