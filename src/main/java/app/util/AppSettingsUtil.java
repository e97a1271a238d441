package app.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Device identity sent to the licence server with an activation: a fingerprint that stays the same
 * for this device, a short hardware description and the name the user gave the device.
 */
public final class AppSettingsUtil {

    private AppSettingsUtil() {
    }

    /** SHA-256 over the device's build identity, as lower-case hex. */
    public static String getFingerPrint() {
        String identity = Build.MANUFACTURER + "|" + Build.BRAND + "|" + Build.MODEL + "|" + Build.DEVICE + "|"
                + Build.BOARD + "|" + Build.HARDWARE + "|" + Build.PRODUCT;
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(identity.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            return Integer.toHexString(identity.hashCode());
        }
    }

    /** e.g. "Google Pixel 7 (panther)". */
    public static String getHardwareInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + " (" + Build.DEVICE + ")";
    }

    /** The name set in the system settings, else manufacturer and model. */
    public static String getDeviceName(Context context) {
        String name = null;
        try {
            name = Settings.Global.getString(context.getContentResolver(), "device_name");
        } catch (Throwable ignored) {
        }
        if (name == null || name.isEmpty()) name = Build.MANUFACTURER + " " + Build.MODEL;
        return name;
    }
}
