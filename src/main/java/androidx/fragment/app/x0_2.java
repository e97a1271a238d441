package androidx.fragment.app;

import android.app.Activity;

import com.renneza.ishredder.activity.ActivityErasing;

import app.selection.SliderSelectionFragment;

/**
 * Links a list to the erasing page that shows it: kind 7 the category page, 8 the shared-files
 * page, 9 a page of the item slider. h() is the erasing screen; j(index) tells it that the
 * selection of a list changed.
 */
public final class x0_2 {

    public final int kind;
    public final Fragment fragment;

    public x0_2(int kind, Fragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    /** The screen hosting the page. */
    public final Activity h() {
        return fragment.getActivity();
    }

    /** The selection of the list at index changed. */
    public final void j(int index) {
        if (kind == 9) {
            SliderSelectionFragment page = (SliderSelectionFragment) fragment;
            if (page.host != null) {
                page.host.onSelectionChanged(index);
            }
        }
        Activity activity = h();
        if (activity instanceof ActivityErasing) {
            ((ActivityErasing) activity).refreshSelection();
        }
    }
}
