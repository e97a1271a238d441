/*
 * Adds an item to, or removes it from, the selected set of the adapter's current page.
 * doInBackground applies the change, and onPostExecute handles the result. Mode 0 selects and any
 * other mode deselects. Both paths then clear the adapter's pending handler callbacks and dismiss
 * its scan dialog. The host is notified only when the data source reports a change.
 */
package app.selection;

import androidx.fragment.app.SelectionHost;

import app.worker.BackgroundTask;
import dialogs.LoadingDialog;

public final class SelectionTask extends BackgroundTask {
    public final FileSelectionAdapter adapter;
    public final Object item;
    public final int mode;

    public SelectionTask(FileSelectionAdapter adapter, Object item, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final Object doInBackground() {
        switch (this.mode) {
            case 0: {
                FileSelectionAdapter adapter = this.adapter;
                // The boolean is boxed as the Object result that onPostExecute receives.
                boolean isAdded = adapter.dataSource.selectItem(adapter.sliderIndex, item);
                return isAdded;
            }
            default: {
                FileSelectionAdapter adapter = this.adapter;
                boolean isRemoved = adapter.dataSource.deselectItem(adapter.sliderIndex, item);
                return isRemoved;
            }
        }
    }

    @Override
    public final void onPostExecute(Object isAdded) {
        switch (this.mode) {
            case 0: {
                Boolean object = ((Boolean) isAdded);
                boolean isAdded2 = ((Boolean) object);
                FileSelectionAdapter adapter = this.adapter;
                // This removes every pending callback on the adapter's handler, not only ones tied
                // to this task.
                adapter.handler.removeCallbacksAndMessages(null);
                LoadingDialog dialog = adapter.scanTask;
                if (dialog != null) {
                    dialog.dismiss();
                    adapter.scanTask = null;
                }
                // When selectItem returns false, the host is not notified.
                if (isAdded2) {
                    SelectionHost callback = adapter.host;
                    if (callback != null)
                        callback.selectionChanged(adapter.sliderIndex);
                }

                return;
            }

            default: {
                Boolean object = ((Boolean) isAdded);
                boolean isRemoved = ((Boolean) object);
                FileSelectionAdapter adapter = this.adapter;
                adapter.handler.removeCallbacksAndMessages(null);
                LoadingDialog dialog = adapter.scanTask;
                if (dialog != null) {
                    dialog.dismiss();
                    adapter.scanTask = null;
                }

                // The same rule applies here: no callback unless deselectItem reports a removal.
                if (isRemoved) {
                    SelectionHost callback = adapter.host;
                    if (callback != null)
                        callback.selectionChanged(adapter.sliderIndex);
                }
            }
        }
    }
}
