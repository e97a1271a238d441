/*
 * Filters the erasing screen's file list as the search text changes or is submitted. Both
 * callbacks trim the text, lower-case it and pass it to a ListFilter on the explorer's adapter, so
 * the filter gets the same form of the text either way.
 */
package app.listeners2;

import androidx.appcompat.widget.SearchView;

import app.fileselector.FileSelectorAdapter;
import app.fileselector.ListFilter;

import com.renneza.ishredder.activity.ActivityErasing;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final ActivityErasing erasing;

    public SearchQueryListener(ActivityErasing erasing) {
        this.erasing = erasing;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Nothing is filtered while the explorer fragment, its explorer or its adapter is missing,
        // or while the text is null; the change is still reported as handled.
        if (this.erasing.explorerFragment != null && this.erasing.explorerFragment.explorer != null && newText != null) {
            // Example: "  Photos " becomes "photos"; toLowerCase() uses the default locale.
            String query = newText.trim().toLowerCase();
            if (this.erasing.explorerFragment.explorer.adapter != null) {
                new ListFilter(this.erasing.explorerFragment.explorer.adapter, 0);
                if (query != null) {
                    FileSelectorAdapter adapter = this.erasing.explorerFragment.explorer.adapter;
                    new ListFilter(adapter, 0).filter(query);
                }
            }
        }
        // Returning true tells SearchView that this listener handled the change.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (this.erasing.explorerFragment != null && this.erasing.explorerFragment.explorer != null && query != null) {
            String queryText = query.trim().toLowerCase();
            if (this.erasing.explorerFragment.explorer.adapter != null) {
                new ListFilter(this.erasing.explorerFragment.explorer.adapter, 0);
                if (queryText != null) {
                    FileSelectorAdapter adapter = this.erasing.explorerFragment.explorer.adapter;
                    new ListFilter(adapter, 0).filter(queryText);
                }
            }
        }
        // Focus is cleared after a submit to end editing, and returning true stops SearchView's
        // own submit handling.
        this.erasing.searchView.clearFocus();
        return true;
    }
}
