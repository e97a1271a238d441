package app.checks;

import android.util.Log;

/** Stands in for the null-check reporter: it logs the message. */
public final class Logger2 {
    private Logger2() {
    }

    public static void reportMissing(String message) {
        Log.e("Checks", message);
    }

    public static void reportNull(String message) {
        Log.e("Checks", message);
    }
}
