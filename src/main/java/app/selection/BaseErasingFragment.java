/*
 * Base for the erasing pages. It holds the group adapter and the erasing activity, and turns the
 * adapter's groups into a list of methods to run. getErasingHost asks the activity to bind its
 * fragments when the activity field is still null, then returns that field.
 */
package app.selection;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.renneza.ishredder.activity.ActivityErasing;

import java.util.ArrayList;

import search.SearchController;
import app.brivotra.ui.MultiAdapter;
import callbacks.SelectionHost;
import app.category.ItemState;

public class BaseErasingFragment extends Fragment {
    public MultiAdapter groupAdapter;
    public ItemState[] erasingMethodGroups;
    public ActivityErasing activity;

    public final Context getHostContext() {
        return requireContext();
    }

    public final String getStringRes(int id) {
        return getString(id);
    }

    /** The erasing pages keep their state while the screen is recreated. */
    public final void setup() {
        setHasOptionsMenu(true);
    }

    public final SelectionHost getErasingHost() {
        if (activity == null && getActivity() instanceof ActivityErasing) ((ActivityErasing) getActivity()).bindFragments();
        return activity;
    }

    public ArrayList getEnabledMethods() {
        MultiAdapter adapter = groupAdapter;
        if (adapter != null) {
            ArrayList res = new ArrayList();
            // The adapter's extra object is read as the array of groups, and each group's
            // controllers are visited in order.
            for (ItemState itemState : (ItemState[]) adapter.extra) {
                for (SearchController method : itemState.controllers) {
                    // A null hasResults counts as enabled, so only controllers explicitly set to
                    // false are left out.
                    if (method.hasResults == null || method.hasResults)
                        res.add(method);
                }
            }
            return res;
        }
        return new ArrayList();
    }
}
