package androidx.fragment.app;

import app.listeners.ShredTask;
import app.support.StorageVolume2;
import app.tasks.ProgressInfo;
import app.tasks.Throttle;
import report.DeletionResult;

/**
 * Progress of a free-space fill on one volume: keeps the volume's share of the run up to date and
 * publishes the progress when the pass label changes, when a step ends, or every quarter second.
 */
public final class FreeSpaceProgress {

    public final ShredTask task;
    public final StorageVolume2 volume;
    public final String[] lastPass;
    public final long[] lastUpdateTime;
    public final DeletionResult result;

    public FreeSpaceProgress(ShredTask task, StorageVolume2 volume, String[] lastPass, long[] lastUpdateTime, DeletionResult result) {
        this.task = task;
        this.volume = volume;
        this.lastPass = lastPass;
        this.lastUpdateTime = lastUpdateTime;
        this.result = result;
    }

    public final void report(String label, int index, int count, long start, long end, boolean finished) {
        Throttle stats = task.itemStats.get(volume.path);
        if (stats != null && count > 0) {
            float stepPart = end > 0 ? Math.min(1f, (float) start / end) : 0f;
            stats.lastRate = Math.min(100f, (index + stepPart) * 100f / count);
        }
        ProgressInfo progress = new ProgressInfo(task.service.wipeOption, result.category, label,
                task.processedCount, task.totalItems,
                task.estimatedShredSize() + task.extraBytes, task.totalShredSize() + task.totalBytes,
                index, count, start, end, finished);
        long now = System.currentTimeMillis();
        String pass = label == null ? "" : label;
        if (finished || !pass.equals(lastPass[0]) || now - lastUpdateTime[0] > 250) {
            lastPass[0] = pass;
            lastUpdateTime[0] = now;
            task.publishProgress(progress);
        }
    }
}
