/*
 * Static argument and thread checks that raise errors through Logger2 or NullChecks instead of
 * returning a value, plus a null-safe equality test.
 */
package app.common;

import android.os.Handler;
import android.os.Looper;

import app.errors.Logger2;

public abstract class Preconditions {
    public static boolean initialized;
    public static final Object lock = new Object();
    public static int refCount;

    public static void checkMainThread(Handler handler) {
        Looper looper = Looper.myLooper();
        // Loopers are compared by identity. A thread with no looper also fails and is reported as
        // "null current looper".
        if (looper != handler.getLooper()) {
            String currentName;
            if (looper != null) {
                currentName = looper.getThread().getName();
            } else {
                currentName = "null current looper";
            }
            Logger2.throwIllegalState("Must be called on ", handler.getLooper().getThread().getName(), " thread, but got ", currentName, ".");
        }
    }

    public static void checkNotNull(Object reference) {
        checkNotNullWithMessage(reference, "null reference");
    }

    /**
     * A null object is passed to NullChecks.throwNull with the given message; non-null values do nothing.
     */
    public static void checkNotNullWithMessage(Object reference, String message) {
        if (reference == null) {
            com.google.gson.internal.NullChecks.throwNull(message);
        }
    }

    public static boolean equal(Object a, Object b) {
        // Two nulls are equal and one null against a value is not; otherwise a.equals(b) decides.
        if (a == b || (a != null && a.equals(b))) {
            return true;
        }
        return false;
    }
}
