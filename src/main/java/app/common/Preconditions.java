package app.common;

import android.os.Handler;
import android.os.Looper;

import app.errors.Logger2;

public abstract class Preconditions {
    public static boolean initialized;
    public static final Object lock = new Object();
    public static int refCount;

    /**
     * Passes only when the current thread's looper is the handler's; a thread without a looper is
     * reported as "null current looper".
     */
    public static void checkMainThread(Handler handler) {
        Looper looper = Looper.myLooper();
        if (looper != handler.getLooper()) {
            String currentName;
            if (looper != null) {
                currentName = looper.getThread().getName();
            } else {
                currentName = "null current looper";
            }
            Object[] objArr = {handler.getLooper().getThread().getName(), currentName};

            Logger2.throwIllegalState("Must be called on ", (String) objArr[0], " thread, but got ", (String) objArr[1], ".");
        }
    }

    public static void checkNotNull(Object obj) {
        checkNotNullWithMessage(obj, "null reference");
    }

    /**
     * A null object is passed to NullChecks.throwNull with the given message; non-null values do nothing.
     */
    public static void checkNotNullWithMessage(Object obj, String str) {
        if (obj == null) {
            com.google.gson.internal.NullChecks.throwNull(str);
        }
    }

    /**
     * Null-safe: two nulls are equal, and a null never equals a non-null.
     */
    public static boolean equal(Object obj, Object obj2) {
        if (obj == obj2 || (obj != null && obj.equals(obj2))) {
            return true;
        }
        return false;
    }
}
