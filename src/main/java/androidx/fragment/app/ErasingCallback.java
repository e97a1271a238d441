/*
 * One object serves two roles, chosen by kind. As an EventSink it turns a step report into a
 * ProgressInfo for the owning ShredTask. As a Runnable it refreshes a row of the erasing list.
 * report ignores kind and always casts owner and target, so it fits only kind 3 objects.
 */
package androidx.fragment.app;

import app.listeners.ShredTask;
import app.selection.ErasingSelectionAdapter;
import app.tasks.ProgressInfo;
import progress.EventSink;
import recycler.ItemCounter;
import report.DeletionResult;

/**
 * Kind 3: the progress of a complete erase, published under the erased volume's category.
 * Kind 5: run after the item slider of a category closed; redraws the category's row.
 */
public final class ErasingCallback implements EventSink, Runnable {

    public final Object owner;
    public final int kind;
    public final Object target;

    public ErasingCallback(Object owner, int kind, Object target) {
        this.owner = owner;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void report(String label, int index, int count, long start, long end, boolean finished) {
        ShredTask task = (ShredTask) owner;
        DeletionResult result = (DeletionResult) target;
        // Combines the task's running counts and byte totals, estimated plus extra and total plus
        // totalBytes, with the step values from the report.
        ProgressInfo progress = new ProgressInfo(task.service.wipeOption, result.category, label,
                task.processedCount, task.totalItems,
                task.estimatedShredSize() + task.extraBytes, task.totalShredSize() + task.totalBytes,
                index, count, start, end, finished);
        // shouldPublish throttles the updates, but a finished report is always published so the
        // final state is not dropped.
        if (task.shouldPublish() || finished) {
            task.publishProgress(progress);
        }
    }

    @Override
    public final void run() {
        if (kind == 5) {
            ErasingSelectionAdapter adapter = (ErasingSelectionAdapter) owner;
            int position = ((ItemCounter) target).getBoundPosition();
            // With a negative position no single row can be restarted, so the whole list is
            // redrawn instead.
            if (position >= 0) {
                adapter.startErasing(position);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
