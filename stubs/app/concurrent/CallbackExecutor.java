package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Stand-in for the task library's shared executors. Kind 3 is the main-thread executor the task
 * listeners run on: each command is posted to the main looper.
 */
public final class CallbackExecutor implements Executor {
    public final int kind;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public CallbackExecutor(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
