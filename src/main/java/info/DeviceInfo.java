package info;

import android.content.Context;
import android.os.Build;

/** A short description of the device, for reports. */
public final class DeviceInfo {

    private DeviceInfo() {
    }

    public static String describe(Context context) {
        return Build.MANUFACTURER + " " + Build.MODEL + " (" + Build.DEVICE + ", Android " + Build.VERSION.RELEASE + ", API " + Build.VERSION.SDK_INT + ")";
    }
}
