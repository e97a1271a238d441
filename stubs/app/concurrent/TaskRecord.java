package app.concurrent;

/** Stands in for the task runner's task: its name, its group and one run, which returns the
 * delay in nanoseconds before it runs again, or -1 for no repeat. */
public class TaskRecord {
    public final String name;
    public final TaskGroup group;
    private final Runnable body;
    public long nextRunNanos;

    public TaskRecord(String name, TaskGroup group, Runnable body) {
        this.name = name;
        this.group = group;
        this.body = body;
    }

    public long runOnce() {
        body.run();
        return -1L;
    }
}
