/*
 * Holds an executor that posts each load-result command to the main looper. The command runs there
 * later, even when it was posted from the main thread.
 */
package app.results;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Where load results are delivered. */
public final class ThreadHolder {
    public static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    private ThreadHolder() {
    }
}
