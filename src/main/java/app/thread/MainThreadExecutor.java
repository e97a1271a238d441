/*
 * Process-wide TaskExecutor singleton. It forwards disk work and main-thread checks to its own
 * HandlerHolder, and posts main-thread work through that holder's handler.
 */
package app.thread;

import android.os.Looper;

import androidx.arch.core.executor.TaskExecutor;

import dispatch.TaskDispatcher;

public final class MainThreadExecutor extends TaskExecutor {
    public static final TaskDispatcher sharedPool = new TaskDispatcher(1);
    public final HandlerHolder handlers = new HandlerHolder();
    public static volatile MainThreadExecutor instance = null;

    public static MainThreadExecutor getInstance() {
        // Creation is double-checked on the class lock, and the volatile field makes the finished
        // instance visible to other threads.
        if (instance != null) return instance;
        synchronized (MainThreadExecutor.class) {
            if (instance == null) instance = new MainThreadExecutor();
        }
        return instance;
    }

    public final void post(Runnable runnable) {
        HandlerHolder handlers = this.handlers;
        // Uses the holder's own lock and field, so this path and HandlerHolder.postToMainThread
        // share one handler.
        if (handlers.handler == null) {
            synchronized (handlers.lock) {
                if (handlers.handler == null)
                    handlers.handler = HandlerHolder.createHandler(Looper.getMainLooper());
            }
        }
        handlers.handler.post(runnable);
    }

    @Override
    public final void executeOnDiskIO(Runnable runnable) {
        handlers.executeOnDiskIO(runnable);
    }

    @Override
    public final void postToMainThread(Runnable runnable) {
        post(runnable);
    }

    @Override
    public final boolean isMainThread() {
        return handlers.isMainThread();
    }
}
