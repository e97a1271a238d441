/*
 * Links the fast scroller to the list, and does nothing when either of them is null.
 */
package support;

import androidx.recyclerview.widget.RecyclerView;

import com.renneza.recyclerviewfastscroll.FastScroller;

/** Joins a list to its fast-scroll bar. */
public final class ScrollerUtils {

    private ScrollerUtils() {
    }

    public static void attach(RecyclerView recyclerView, FastScroller scroller) {
        if (recyclerView != null && scroller != null) {
            scroller.setRecyclerView(recyclerView);
        }
    }
}
