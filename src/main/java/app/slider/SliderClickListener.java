/*
 * Click handler of the item slider, with kind picking the action. Kind 2 selects or clears every
 * item of the current page to match the check box, then redraws that page's list, the subtitle and
 * the erasing screen's selection.
 */
package app.slider;

import android.app.Activity;
import android.view.View;

import com.renneza.ishredder.activity.ActivityErasing;

import app.selection.FileSelectionAdapter;
import app.selection.SliderSelectionFragment;
import search.Page;
import search.PageSet;

/** 0 closes the item slider, 1 forwards a click on the check box area, 2 selects or clears the page. */
public final class SliderClickListener implements View.OnClickListener {

    public final SliderFragment fragment;
    public final int kind;

    public SliderClickListener(SliderFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                fragment.dismiss();
                return;
            case 1:
                fragment.checkbox.performClick();
                return;
            default: {
                // Nothing happens until the fragment has both its erasing session and its pager.
                if (fragment.erasingSession == null || fragment.pager == null) {
                    return;
                }
                int index = fragment.pager.getCurrentItem();
                PageSet pageSet = fragment.erasingSession.pageSet;
                // Stops when the page set has no pages or the current index is past its end.
                if (!pageSet.hasPages() || index >= pageSet.pages.size()) {
                    return;
                }
                Page page = (Page) pageSet.pages.get(index);
                boolean select = fragment.checkbox.isChecked();
                // Loops over a copy of page.data, so selecting or clearing items cannot change the
                // list being looped over.
                for (Object item : new java.util.ArrayList(page.data)) {
                    if (select) {
                        pageSet.selectItem(index, item);
                    } else {
                        pageSet.deselectItem(index, item);
                    }
                }
                // Only redraws a page fragment that exists for this index and has an adapter.
                if (fragment.adapter != null && index < fragment.adapter.fragments.size()) {
                    FileSelectionAdapter adapter = ((SliderSelectionFragment) fragment.adapter.fragments.get(index)).adapter;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                fragment.updateSubtitle(index);
                Activity activity = fragment.getActivity();
                // If the host is the erasing screen, that screen also refreshes its own selection
                // state.
                if (activity instanceof ActivityErasing) {
                    ((ActivityErasing) activity).refreshSelection();
                }
            }
        }
    }
}
