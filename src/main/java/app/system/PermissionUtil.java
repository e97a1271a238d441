package app.system;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Checks made before the purchase screen talks to the store.
 */
public final class PermissionUtil {

    private PermissionUtil() {
    }

    /**
     * True when the store can't be reached now because the device has no network connection; the
     * purchase screen then shows its "no connection" view with a retry.
     */
    public static boolean hasPermissions(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
            return info == null || !info.isConnected();
        } catch (Throwable e) {
            return false;
        }
    }
}
