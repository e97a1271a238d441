/*
 * TaskExecutor that runs disk work on a fixed pool of four threads and posts main-thread work
 * through one Handler on the main looper, created on first use.
 */
package app.thread;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.arch.core.executor.TaskExecutor;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HandlerHolder extends TaskExecutor {
    public volatile Handler handler = null;
    public final Object lock = new Object();
    public final ExecutorService executor = Executors.newFixedThreadPool(4, new PoolThreadFactory());

    public static Handler createHandler(Looper looper) {
        // From API 28 the public createAsync is used; older releases call the three-argument
        // Handler constructor by reflection with async set to true, and any failure falls back to
        // a plain Handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Handler.createAsync(looper);
        try {
            Constructor<Handler> hBuilder = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class);
            return hBuilder.newInstance(looper, null, true);
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException ignored) {
            return new Handler(looper);
        } catch (InvocationTargetException e) {
            return new Handler(looper);
        }
    }

    @Override
    public final void executeOnDiskIO(Runnable runnable) {
        executor.execute(runnable);
    }

    @Override
    public final void postToMainThread(Runnable runnable) {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check under the lock stops two threads from each making a handler.
        if (handler == null) {
            synchronized (lock) {
                if (handler == null) handler = createHandler(Looper.getMainLooper());
            }
        }
        handler.post(runnable);
    }

    @Override
    public final boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
