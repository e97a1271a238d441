package app.concurrent;

import java.util.ArrayDeque;
import java.util.logging.Logger;

/** Stands in for the task runner: its ready records, its runner count and its logger. Callers
 * hold its monitor around awaitNext and afterRun. */
public class TaskQueue {
    public final Logger logger = Logger.getLogger(TaskQueue.class.getName());
    public int runnerCount;
    private final ArrayDeque<TaskRecord> ready = new ArrayDeque<>();

    public synchronized void schedule(TaskRecord record) {
        ready.add(record);
        notifyAll();
    }

    /** Takes the next ready record, or returns null (leaving the runner) when there is none. */
    public synchronized TaskRecord awaitNext() {
        TaskRecord next = ready.poll();
        if (next == null) {
            runnerCount--;
        }
        return next;
    }

    /** Requeues a record that asked for another run after delayNanos. */
    public static void afterRun(TaskQueue queue, TaskRecord record, long delayNanos, boolean completedNormally) {
        if (completedNormally && delayNanos != -1L) {
            record.nextRunNanos = System.nanoTime() + delayNanos;
            queue.ready.add(record);
        }
        if (!completedNormally) {
            queue.runnerCount--;
        }
    }
}
