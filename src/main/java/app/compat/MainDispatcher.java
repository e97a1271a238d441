/*
 * Holds one shared TaskQueue, exposed as executor, through the static instance created when the
 * class loads.
 */
package app.compat;

import android.os.Looper;

import queue.TaskQueue;

public final class MainDispatcher {

    public final TaskQueue executor;

    public MainDispatcher(TaskQueue executor, Looper looper) {
        this.executor = executor;
    }

    public static final MainDispatcher instance = new MainDispatcher(new TaskQueue(10), Looper.getMainLooper());
}
