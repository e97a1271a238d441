/*
 * Each of the three factories returns a new, separate TaskBuilder, so callers never share a pool
 * through them.
 */
package background;

/** Makes the builders that run background tasks. */
public final class TaskManager {

    private TaskManager() {
    }

    public static TaskBuilder newBuilder() {
        return new TaskBuilder();
    }

    public static TaskBuilder getInstance() {
        return new TaskBuilder();
    }

    public static TaskBuilder create() {
        return new TaskBuilder();
    }
}
