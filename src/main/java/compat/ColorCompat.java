/*
 * Static helpers that pass each colour, colour-list or permission request straight to
 * ContextCompat or ActivityCompat. Those library classes choose the right platform call for the
 * running API level.
 */
package compat;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/** Colour and permission look-ups that work on every API level. */
public final class ColorCompat {

    /**
     * Private, so this holder of static helpers is never instantiated.
     */
    private ColorCompat() {
    }

    public static int getColor(Context context, int id) {
        return ContextCompat.getColor(context, id);
    }

    public static ColorStateList getColorStateList(Context context, int id) {
        return ContextCompat.getColorStateList(context, id);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }

    /**
     * The answer arrives later in the activity's permission result callback, tagged with this
     * requestCode.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }
}
