package com.google.android.gms.common.internal;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Stand-in for a Play services base client's own list of pending callback proxies, which the
 * library keeps private: reached through reflection.
 */
public final class ClientCallbacks {

    private ClientCallbacks() {
    }

    public static ArrayList of(BaseGmsClient client) {
        for (Field field : BaseGmsClient.class.getDeclaredFields()) {
            if (field.getType() == ArrayList.class) {
                field.setAccessible(true);
                try {
                    return (ArrayList) field.get(client);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("no callback list");
    }
}
