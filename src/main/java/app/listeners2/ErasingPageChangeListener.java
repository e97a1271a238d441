/*
 * Reacts to page selection in the erasing activity's ViewPager2. Each selection first moves the
 * main button to the page and refreshes the activity's buttons, and then runs page-specific work.
 * Page 0 reports whether the explorer has path items and may hide search. Page 1 in mode 2 shows
 * search and clears the has-items flag. Page 2 refreshes the selection and sets the share task's
 * cancelled flag. searchWasOpen carries state from a page 1 visit to the next page 0 visit.
 */
package app.listeners2;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityErasing;

import androidx.viewpager2.widget.ViewPager2;

public final class ErasingPageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final ActivityErasing activity;
    /**
     * Set on page 1 when the search view was expanded with a non-empty query. It is read and reset
     * on the next visit to page 0.
     */
    public boolean searchWasOpen;

    public ErasingPageChangeListener(ActivityErasing activity) {
        this.activity = activity;
        this.searchWasOpen = false;
    }

    @Override
    public void onPageSelected(int position) {
        ActivityErasing erasing = activity;
        if (erasing.mainButton != null) erasing.mainButton.setPage(position);

        erasing.updateButtons();

        if (position == 0) {
            if (erasing.explorerFragment != null) {
                // Any failure while reading the explorer's items is swallowed, and the has-items
                // flag keeps its previous value.
                try {
                    boolean hasItems = !erasing.explorerFragment.explorer.pathItems.isEmpty();
                    if (erasing.explorerFragment.getActivity() instanceof ActivityErasing) {
                        ((ActivityErasing) erasing.explorerFragment.getActivity()).setHasItems(hasItems);
                    }
                } catch (Throwable ignored) {
                }

                // Search is undone only if page 1 recorded a non-empty query and the search menu
                // item is currently visible.
                if (searchWasOpen) {
                    searchWasOpen = false;
                    if (erasing.optionsMenu != null && erasing.optionsMenu.findItem(R.id.action_search).isVisible()) {
                        erasing.setSearchVisible(false);
                    }
                }
            }
            return;
        }

        if (position == 1) {
            if (erasing.getErasingMode() == 2) {
                if (erasing.searchView != null && !erasing.searchView.isIconified()) {
                    searchWasOpen = erasing.searchView.getQuery().length() > 0;
                    erasing.setSearchVisible(true);
                }
                erasing.setHasItems(false);
            }
            return;
        }

        if (position == 2) {
            if (erasing.selectionFragment != null) erasing.selectionFragment.refreshSelection();
            // Only the share task's cancelled flag is set here. Whether the task stops depends on
            // the task checking that flag.
            if (erasing.shareFragment != null && erasing.shareFragment.task != null) erasing.shareFragment.task.cancelled = true;
        }
    }
}
