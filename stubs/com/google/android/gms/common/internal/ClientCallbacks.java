package com.google.android.gms.common.internal;

import java.util.ArrayList;

/**
 * Stand-in for a Play services base client's own list of pending callback proxies, which the
 * library keeps to its package: handed out from the same package.
 */
public final class ClientCallbacks {

    private ClientCallbacks() {
    }

    public static ArrayList of(BaseGmsClient client) {
        return BaseGmsClient.zzm(client);
    }
}
