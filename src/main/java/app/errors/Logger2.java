package app.errors;

import android.util.Log;

import java.io.IOException;

/** Throw and log helpers of the app's utility code. */
public final class Logger2 {

    private Logger2() {
    }

    /** A state that must never be reached. */
    public static void abort() {
        throw new IllegalStateException("Unreachable state");
    }

    public static void error(String message) {
        Log.e("AppUtils", message);
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalState(String... parts) {
        throw new IllegalStateException(String.join("", parts));
    }

    /** Throws message as an IOException without the caller declaring it. */
    public static void throwIoException(String message) {
        Logger2.<RuntimeException>sneakyThrow(new IOException(message));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
