/*
 * Static helpers with no state apart from the one shared toast list inside ToastUtility.
 */
package com.renneza.ishredder.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Locale;

import util.AppSettingsUtil;

/**
 * Small helpers shared by the screens: dp to pixels, capitalizing a word, restarting an activity
 * and colouring the navigation bar.
 */
public class Utility {

    /**
     * Widens to double so both overloads go through the same conversion.
     */
    public static int dpToInt(Context context, int dp) {
        return dpToInt(context, (double) dp);
    }

    public static int dpToInt(Context context, double dp) {
        return AppSettingsUtil.dpToPx(context, dp);
    }

    /**
     * null and empty input are returned unchanged, because substring(0, 1) would throw on them.
     */
    public static String capitalize(String text) {
        if (text == null || text.length() == 0) {
            return text;
        }
        // Only the first character changes, using the default locale: "word" becomes "Word" and
        // "wORD" becomes "WORD".
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }

    /**
     * Restarts with the same Intent, so the new instance receives the original extras.
     */
    public static void restartActivity(Activity activity) {
        Intent intent = activity.getIntent();
        activity.finish();
        // overridePendingTransition(0, 0) after both finish and startActivity removes the closing
        // and the opening animations.
        activity.overridePendingTransition(0, 0);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    public static void colorNavigationBar(Activity activity, int colorRes) {
        // setNavigationBarColor exists only from Lollipop onward; on older versions the call is
        // skipped and the default colour stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, colorRes));
        }
    }

    public static class ToastUtility {
        // Toasts still on screen; cancelled when a screen finishes.
        public static final ArrayList<Toast> toasts = new ArrayList<>();

        /**
         * Cancels every tracked toast, then empties the list so cancelled toasts are no longer
         * referenced.
         */
        public static void clear() {
            for (Toast toast : toasts) {
                toast.cancel();
            }
            toasts.clear();
        }
    }
}
