package dispatch;

import java.util.concurrent.Executor;

import app.thread.MainThreadExecutor;

/**
 * Executor that hands each command to the shared MainThreadExecutor: kind 1 runs it on the disk
 * pool, any other kind posts it to the main thread.
 */
public final class TaskDispatcher implements Executor {
    public final int kind;

    public TaskDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final void execute(Runnable command) {
        if (kind == 1) MainThreadExecutor.getInstance().executeOnDiskIO(command);
        else MainThreadExecutor.getInstance().postToMainThread(command);
    }
}
