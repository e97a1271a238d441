package app.support2;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Play services client that keeps the task completion sources of its pending
 * calls; a finished task's source is taken out of pendingTasks.
 */
public class CustomTabsSession {
    public final Map pendingTasks = new HashMap();
}
