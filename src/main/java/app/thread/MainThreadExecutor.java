package app.thread;

import android.os.Looper;

import com.bumptech.glide.d_2;

import dispatch.TaskDispatcher;

public final class MainThreadExecutor extends d_2 {
    public static final TaskDispatcher sharedPool = new TaskDispatcher(1);
    public final HandlerHolder handlers = new HandlerHolder();
    public static volatile MainThreadExecutor instance = null;

    /**
     * Double-checked locking: the volatile field lets the unlocked fast path see a fully built
     * instance, and the lock ensures only one is ever created.
     */
    public static MainThreadExecutor getInstance() {
        if (instance != null) return instance;
        synchronized (MainThreadExecutor.class) {
            if (instance == null) instance = new MainThreadExecutor();
        }
        return instance;
    }

    public final void post(Runnable runnable) {
        HandlerHolder handlers = this.handlers;
        // The main-thread Handler is built lazily on first post, under the holder's lock, so
        // concurrent first posts share one Handler.
        if (handlers.handler == null) {
            synchronized (handlers.lock) {
                if (handlers.handler == null)
                    handlers.handler = HandlerHolder.createHandler(Looper.getMainLooper());
            }
        }
        handlers.handler.post(runnable);
    }
}
