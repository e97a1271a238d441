package app.selection;

import androidx.fragment.app.u_2;

import com.renneza.ishredder.activity.ActivityErasing;

import java.util.ArrayList;

import search.SearchController;
import app.brivotra.ui.MultiAdapter;
import callbacks.SelectionHost;
import app.category.ItemState;

public class BaseErasingFragment extends u_2 {
    public MultiAdapter groupAdapter;
    public ItemState[] erasingMethodGroups;
    public ActivityErasing activity;

    public final SelectionHost getErasingHost() {
        // If not yet bound, asks a hosting ActivityErasing to bind its fragments. The field is
        // then returned, and it stays null if binding did not set it.
        if (activity == null && h() instanceof ActivityErasing) ((ActivityErasing) h()).bindFragments();
        return activity;
    }

    public ArrayList getEnabledMethods() {
        MultiAdapter adapter = groupAdapter;
        if (adapter != null) {
            ArrayList res = new ArrayList();
            for (ItemState itemState : (ItemState[]) adapter.extra) {
                for (SearchController method : itemState.controllers) {
                    // hasResults is a boxed flag: null, meaning not yet known, counts as enabled,
                    // just as true does.
                    if (method.hasResults == null || method.hasResults)
                        res.add(method);
                }
            }
            return res;
        }
        // With no adapter, the result is an empty list.
        return new ArrayList();
    }
}
