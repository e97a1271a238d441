/*
 * Turns each progress event into a ProgressInfo snapshot of the owning ShredTask and publishes it.
 * On every report call it reads the task's wipe option, item counters and byte figures, adds
 * extraBytes (which ProgressCounter increments) to the task's own size estimate, and builds a
 * ProgressInfo from this reporter's name plus the event's fields. The snapshot goes to
 * publishProgress only when the task's shouldPublish allows it or the snapshot is indeterminate.
 * Every mode value runs the same steps and yields the same snapshot.
 */
package app.listeners;

import app.tasks.ProgressInfo;
import app.wipe.WipeOption;
import progress.EventSink;

public final class EventReporter implements EventSink {

    /**
     * Goes into every ProgressInfo as the second argument; the label passed to report is stored
     * separately.
     */
    public final String name;
    /**
     * Chooses a switch branch, but all branches compute identical values.
     */
    public final int mode;
    public final ShredTask owner;

    public EventReporter(ShredTask owner, String name, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.name = name;
    }

    @Override  // progress.EventSink
    public final void report(String label, int index, int count, long start, long end, boolean finished) {
        switch(this.mode) {
            case 0: {
                ShredTask shredTask = this.owner;
                WipeOption wipeOption = shredTask.service.wipeOption;
                long processedCount = shredTask.processedCount;
                long totalItems = shredTask.totalItems;
                // Current size figure: the task estimate plus extraBytes; for example,
                // estimatedShredSize 4000 and extraBytes 1000 give 5000.
                long shredSize = shredTask.estimatedShredSize() + shredTask.extraBytes;
                // Total size figure: totalShredSize plus totalBytes; for example, 9000 plus 1000
                // give 10000, so the snapshot shows 5000 of 10000.
                long totalSize = shredTask.totalShredSize() + shredTask.totalBytes;
                ProgressInfo progressInfo = new ProgressInfo(wipeOption, this.name, label, processedCount, totalItems, shredSize, totalSize, index, count, start, end, finished);
                // An indeterminate snapshot skips the shouldPublish gate and is published even
                // when shouldPublish returns false.
                if (shredTask.shouldPublish() || progressInfo.indeterminate) {
                    shredTask.publishProgress(progressInfo);
                }
                return;
            }
            case 1: {
                ShredTask shredTask = this.owner;
                WipeOption wipeOption = shredTask.service.wipeOption;
                long processedCount = shredTask.processedCount;
                long totalItems = shredTask.totalItems;
                long shredSize = shredTask.estimatedShredSize() + shredTask.extraBytes;
                long totalSize = shredTask.totalShredSize() + shredTask.totalBytes;
                ProgressInfo progressInfo = new ProgressInfo(wipeOption, this.name, label, processedCount, totalItems, shredSize, totalSize, index, count, start, end, finished);
                if (shredTask.shouldPublish() || progressInfo.indeterminate) {
                    shredTask.publishProgress(progressInfo);
                }
                return;
            }
            case 2: {
                ShredTask shredTask = this.owner;
                WipeOption wipeOption = shredTask.service.wipeOption;
                long processedCount = shredTask.processedCount;
                long totalItems = shredTask.totalItems;
                long shredSize = shredTask.estimatedShredSize() + shredTask.extraBytes;
                long totalSize = shredTask.totalShredSize() + shredTask.totalBytes;
                ProgressInfo progressInfo = new ProgressInfo(wipeOption, this.name, label, processedCount, totalItems, shredSize, totalSize, index, count, start, end, finished);
                if (shredTask.shouldPublish() || progressInfo.indeterminate) {
                    shredTask.publishProgress(progressInfo);
                }
                return;
            }
            case 3: {
                ShredTask shredTask = this.owner;
                WipeOption wipeOption = shredTask.service.wipeOption;
                long processedCount = shredTask.processedCount;
                long totalItems = shredTask.totalItems;
                long shredSize = shredTask.estimatedShredSize() + shredTask.extraBytes;
                long totalSize = shredTask.totalShredSize() + shredTask.totalBytes;
                ProgressInfo progressInfo = new ProgressInfo(wipeOption, this.name, label, processedCount, totalItems, shredSize, totalSize, index, count, start, end, finished);
                if (shredTask.shouldPublish() || progressInfo.indeterminate) {
                    shredTask.publishProgress(progressInfo);
                }
                return;
            }
            // Same values as the numbered cases, with the addends in the other order; long
            // addition gives the same sums.
            default: {
                ShredTask shredTask = this.owner;
                WipeOption wipeOption = shredTask.service.wipeOption;
                long processedCount = shredTask.processedCount;
                long totalItems = shredTask.totalItems;
                long estimatedSize = shredTask.estimatedShredSize();
                long shredSize = shredTask.extraBytes + estimatedSize;
                long baseTotalSize = shredTask.totalShredSize();
                long totalSize = shredTask.totalBytes + baseTotalSize;
                ProgressInfo progressInfo = new ProgressInfo(wipeOption, this.name, label, processedCount, totalItems, shredSize, totalSize, index, count, start, end, finished);
                if (shredTask.shouldPublish() || progressInfo.indeterminate) {
                    shredTask.publishProgress(progressInfo);
                }
            }
        }
    }
}
