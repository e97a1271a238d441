package androidx.fragment.app;

import android.app.Activity;

import com.renneza.ishredder.activity.ActivityErasing;

import app.selection.SliderSelectionFragment;

/**
 * Links a list to the erasing page that shows it: kind 7 the category page, 8 the shared-files
 * page, 9 a page of the item slider. activity() is the erasing screen; selectionChanged(index)
 * tells it that the selection of a list changed.
 */
public final class SelectionHost {

    public final int kind;
    public final Fragment fragment;

    public SelectionHost(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /** The screen hosting the page. */
    public final Activity activity() {
        return fragment.getActivity();
    }

    /** The selection of the list at index changed. */
    public final void selectionChanged(int index) {
        if (kind == 9) {
            SliderSelectionFragment page = (SliderSelectionFragment) fragment;
            if (page.host != null) {
                page.host.onSelectionChanged(index);
            }
        }
        Activity activity = activity();
        if (activity instanceof ActivityErasing) {
            ((ActivityErasing) activity).refreshSelection();
        }
    }
}
