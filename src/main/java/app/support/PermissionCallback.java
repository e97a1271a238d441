package app.support;

import app.selection.ErasingSelectionAdapter;
import recycler.ItemCounter;
import search.SearchController;

/**
 * Runs once the permissions a category asked for were granted: the category is checked again and
 * searched anew, and its row redrawn.
 */
public final class PermissionCallback implements Runnable {

    public final ErasingSelectionAdapter adapter;
    public final SearchController controller;
    public final ItemCounter holder;
    public final int kind;

    public PermissionCallback(ErasingSelectionAdapter adapter, SearchController controller, ItemCounter holder, int kind) {
        this.adapter = adapter;
        this.controller = controller;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void run() {
        SearchController controller = this.controller;
        controller.permitted = null;
        controller.failureReason = 0;
        if (!controller.searching) {
            // The search that ran without the permission found nothing; drop it.
            controller.pageSet.pages = null;
            controller.pageSet.cachedSize = -1L;
            controller.pageSet.selectedSize = 0L;
        }
        controller.startSearch();
        int position = holder.getBoundPosition();
        if (position >= 0) {
            adapter.startErasing(position);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
