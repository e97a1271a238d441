package app.concurrent;

/** Stands in for the task runner's named queue that records belong to. */
public class TaskGroup {
    public final String name;

    public TaskGroup(String name) {
        this.name = name;
    }
}
