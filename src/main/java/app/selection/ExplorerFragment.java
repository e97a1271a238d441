/*
 * File-explorer page of the erasing screen. It builds a FileSelector on the inflated layout and
 * reports that selector's current selection as the one method to run. It also collapses the
 * activity's expanded search view, and cancels the explorer adapter's tasks when the fragment is
 * destroyed.
 */
package app.selection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;

import app.fileselector.FileSelector;
import search.SearchController;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityErasing;

import java.util.ArrayList;
import java.util.Collections;

public class ExplorerFragment extends BaseErasingFragment {
    public FileSelector explorer;

    @Override
    public final ArrayList getEnabledMethods() {
        // Returns a one-element list only when the explorer exists and its selection has at least
        // one selected page; otherwise it returns an empty list, never null.
        if (explorer != null) {
            SearchController selection = explorer.selection;
            if (selection != null && selection.pageSet.getSelectedCount() > 0)
                return new ArrayList(Collections.singleton(selection));
        }
        return new ArrayList();
    }

    public final void collapseSearch() {
        if (getActivity() instanceof ActivityErasing) {
            ActivityErasing activity = (ActivityErasing) getActivity();
            SearchView view = activity.searchView;
            // Only an expanded search view is collapsed, and the toolbar is refreshed afterwards.
            if (view != null && !view.isIconified()) {
                activity.searchView.onActionViewCollapsed();
                activity.refreshToolbar(true);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.screen_erasing_explorer, container, false);
        // A new selector is made for each created view, replacing any earlier one.
        explorer = new FileSelector(requireContext(), rootView, this);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (explorer != null && explorer.adapter != null)
            explorer.adapter.cancelTasks();
    }
}
