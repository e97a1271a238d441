/*
 * Hands out the default shared preferences for a Context. All three static methods end in
 * PreferenceManager.getDefaultSharedPreferences, so whichever one a caller uses, it reads and
 * writes the same store.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/** The app's default shared preferences. */
public final class PermissionUtil {

    private PermissionUtil() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static SharedPreferences getDefaultPreferences(Context context) {
        return getPreferences(context);
    }

    public static SharedPreferences getPublicSharedPreferences(Context context) {
        return getPreferences(context);
    }
}
