package queue;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Executor behind MainDispatcher: each command is posted to the main thread, in order.
 */
public final class TaskQueue implements Executor {
    public final int kind;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public TaskQueue(int kind) {
        this.kind = kind;
    }

    @Override
    public final void execute(Runnable command) {
        handler.post(command);
    }
}
