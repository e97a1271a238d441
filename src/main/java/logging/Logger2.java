package logging;

import android.util.Log;

import progress.ByteSink;
import progress.EventSink;

/** The app's log, also usable as a sink that drops progress it is given. */
public final class Logger2 implements EventSink, ByteSink {

    private static final String TAG = "Shredder";
    public final int kind;

    public Logger2(int kind) {
        this.kind = kind;
    }

    public Logger2() {
        this(0);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }

    public static void error(String message) {
        Log.e(TAG, message);
    }

    public static void logError(String message) {
        Log.e(TAG, message);
    }

    public static void logWarning(String message) {
        Log.w(TAG, message);
    }

    /** Logs an index that was out of range. */
    public static void indexError(String message) {
        Log.e(TAG, message);
    }

    @Override
    public void report(String label, int index, int count, long start, long end, boolean finished) {
        // Progress of work nobody watches (the image cache) is dropped.
    }

    @Override
    public void add(long bytes) {
        // Bytes of work nobody watches are not counted.
    }
}
