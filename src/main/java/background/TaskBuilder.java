package background;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs tasks on its own pool of background threads, named after the builder. The pool is made on
 * the first execute; later settings apply to a pool not yet made.
 */
public final class TaskBuilder {

    public String name = "task";
    /** 0 normal, 1 raised (Thread.MAX_PRIORITY - 1), -1 lowered. */
    public int priority;
    public int poolSize = 1;
    private ExecutorService executor;

    public TaskBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public TaskBuilder setPoolSize(int poolSize) {
        this.poolSize = Math.max(1, poolSize);
        return this;
    }

    public synchronized void execute(Runnable task) {
        if (executor == null) {
            final String threadName = name;
            final int threadPriority = priority > 0 ? Thread.MAX_PRIORITY - 1 : priority < 0 ? Thread.MIN_PRIORITY : Thread.NORM_PRIORITY;
            final AtomicInteger count = new AtomicInteger();
            executor = Executors.newFixedThreadPool(poolSize, runnable -> {
                Thread thread = new Thread(runnable, threadName + "-" + count.incrementAndGet());
                thread.setDaemon(true);
                thread.setPriority(threadPriority);
                return thread;
            });
        }
        executor.execute(task);
    }
}
