/*
 * Single shared logger that sends info and warning messages, each with its tag, to the Android log
 * at the matching level.
 */
package app.logging;

import android.util.Log;

/** The log of the background-work code. */
public final class LoggerFactory {
    private static final LoggerFactory INSTANCE = new LoggerFactory();

    /**
     * Always returns the same instance.
     */
    public static LoggerFactory getLogger() {
        return INSTANCE;
    }

    public void info(String tag, String message) {
        Log.i(tag, message);
    }

    public void warning(String tag, String message) {
        Log.w(tag, message);
    }
}
