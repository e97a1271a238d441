package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Stand-in for the bound billing service proxy. There is no store service in this project: each
 * call answers BILLING_UNAVAILABLE.
 */
public class a_2 implements c_2 {
    public Bundle g(int apiVersion, String packageName, String sku, String type, Bundle extras) throws RemoteException {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 3);
        bundle.putString("DEBUG_MESSAGE", "Billing service unavailable");
        return bundle;
    }
}
