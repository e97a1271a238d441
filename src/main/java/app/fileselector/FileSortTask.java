/*
 * Sorts or reverses listing entries in doInBackground, then refreshes the owning adapter in
 * onPostExecute. Kind 0 reorders the file selector's FileListing in place. Any other kind sorts a
 * copy of the current page of a FileSelectionAdapter and swaps it into the page afterwards. The
 * comparators check cancelled on each comparison and throw CancellationException, which these
 * methods catch to end the sort early.
 */
package app.fileselector;

import android.view.View;

import com.projectstar.ishredder.android.standard.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.CancellationException;

import app.worker.BackgroundTask;
import app.selection.FileSelectionAdapter;
import recycler.ItemAdapter;
import search.Page;
import search.PageSet;

public final class FileSortTask extends BackgroundTask {
    // 0 sorts the file selector listing, otherwise the current page of the selection adapter
    public final int kind;
    public final ItemAdapter owner;
    public final boolean reverse;
    /**
     * sortMode goes to the comparators, and in kind 0 the value 4 also triggers a name sort first.
     */
    public final int sortMode;
    /**
     * When sorting is on, order 2 reverses the sorted list, and other values keep the order the
     * comparator produced.
     */
    public final int order;

    public FileSortTask(ItemAdapter owner, boolean reverse, int sortMode, int order, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
        this.reverse = reverse;
        this.sortMode = sortMode;
        this.order = order;
    }

    @Override
    public final Object doInBackground() {
        int kind = this.kind;
        ItemAdapter owner = this.owner;
        int sortMode = this.sortMode;
        boolean reverse = this.reverse;
        switch (kind) {
            case 0:
                FileListing fileListing = ((FileSelectorAdapter) owner).dataSource;
                if (fileListing != null) {
                    try {
                        // With reverse false nothing is sorted and the current order is only
                        // flipped, so [a, b, c] becomes [c, b, a].
                        if (reverse) {
                            try {
                                // Collections.sort is stable, so sorting by name before sorting by
                                // sortMode leaves entries with equal keys in name order.
                                if (sortMode == 4) {
                                    Collections.sort(fileListing.filter(null), new NameComparator(this));
                                }
                                Collections.sort(fileListing.filter(null), new SortComparator(this, sortMode));
                            } catch (Throwable e) {
                                e.printStackTrace();
                                return null;
                            }
                        }
                        if (!this.cancelled) {
                            if (reverse) {
                                int order = this.order;
                                if (order == 2) {
                                    Collections.reverse(fileListing.filter(null));
                                }
                            } else {
                                Collections.reverse(fileListing.filter(null));
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                return null;
            default:
                try {
                    FileSelectionAdapter fileSelectionAdapter = (FileSelectionAdapter) owner;
                    // The current page's data is copied, so the adapter's list stays untouched
                    // while the sort runs.
                    ArrayList sorted = new ArrayList(((Page) fileSelectionAdapter.dataSource.pages.get(fileSelectionAdapter.sliderIndex)).data);
                    if (sorted.isEmpty()) {
                        return sorted;
                    }
                    try {
                        if (reverse) {
                            Collections.sort(sorted, new app.selection.SortComparator(this, sorted.get(0), sortMode));
                        }
                        if (!this.cancelled) {
                            if (reverse) {
                                int order = this.order;
                                if (order == 2) {
                                    Collections.reverse(sorted);
                                }
                            } else {
                                Collections.reverse(sorted);
                            }
                            return sorted;
                        }
                    } catch (CancellationException e) {
                        e.printStackTrace();
                    }
                } catch (CancellationException e) {
                    e.printStackTrace();
                }
                return null;
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        int kind = this.kind;
        ItemAdapter owner = this.owner;
        switch (kind) {
            case 0:
                Void voidResult = (Void) result;
                FileSelectorAdapter fileSelectorAdapter = (FileSelectorAdapter) owner;
                FileListing fileListing = fileSelectorAdapter.dataSource;
                if (fileListing != null) {
                    fileSelectorAdapter.notifyDataSetChanged();
                }
                FileSelector fileSelector = fileSelectorAdapter.selection;
                // Whatever the sort did, the progress bar fades out and the list fades in over 100
                // ms, and sortTask is cleared.
                fileSelector.progressShown = false;
                fileSelector.root.findViewById(R.id.fileSelectorProgressBar).animate().alpha(0.0f).setDuration(100);
                fileSelector.recyclerView.animate().alpha(1.0f).setDuration(100);
                fileSelectorAdapter.sortTask = null;
                return;
            default:
                ArrayList sorted = (ArrayList) result;
                FileSelectionAdapter fileSelectionAdapter = (FileSelectionAdapter) owner;
                PageSet pageSet = fileSelectionAdapter.dataSource;
                // Null means the sort was cancelled, so the page keeps its old order; otherwise
                // its contents are replaced in place by the sorted copy.
                if (sorted != null) {
                    int sliderIndex = fileSelectionAdapter.sliderIndex;
                    ((Page) pageSet.pages.get(sliderIndex)).data.clear();
                    ((Page) pageSet.pages.get(sliderIndex)).data.addAll(sorted);
                    fileSelectionAdapter.notifyDataSetChanged();
                }
                View view = fileSelectionAdapter.recyclerView;
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
                fileSelectionAdapter.sortTask = null;
                return;
        }
    }
}
