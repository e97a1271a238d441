/*
 * Logs each task line at FINE level; unlike the HTTP client's task logger, it does not pad the
 * message to 22 characters.
 */
package app.concurrent;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Stands in for the task runner's log helpers. */
public final class TaskLogs {
    private TaskLogs() {
    }

    public static void log(Logger logger, TaskRecord task, TaskGroup group, String message) {
        logger.log(Level.FINE, group.name + " " + message + ": " + task.name);
    }

    public static String formatDuration(long nanos) {
        if (nanos <= -999_500_000L) return String.format(Locale.US, "%6s", (nanos - 500_000_000L) / 1_000_000_000L + " s ");
        if (nanos <= -999_500L) return String.format(Locale.US, "%6s", (nanos - 500_000L) / 1_000_000L + " ms");
        if (nanos <= 0L) return String.format(Locale.US, "%6s", (nanos - 500L) / 1_000L + " µs");
        if (nanos < 999_500L) return String.format(Locale.US, "%6s", (nanos + 500L) / 1_000L + " µs");
        if (nanos < 999_500_000L) return String.format(Locale.US, "%6s", (nanos + 500_000L) / 1_000_000L + " ms");
        return String.format(Locale.US, "%6s", (nanos + 500_000_000L) / 1_000_000_000L + " s ");
    }
}
