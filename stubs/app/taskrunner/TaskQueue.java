package app.taskrunner;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Stand-in for the HTTP client's shared task runner: runs background tasks on one thread. */
public final class TaskQueue {
    public static final TaskQueue INSTANCE = new TaskQueue();

    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
