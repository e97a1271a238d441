/*
 * Keeps a fast scroller's handle in step with a RecyclerView and drives the auto-hide timers of
 * registered holders. onScrolled calls updateListeners when the scroller has a handle, is not
 * being dragged and the list has children. updateListeners turns the current scroll offset into a
 * fraction of the scrollable distance and moves the scroller to it. For each holder in listeners,
 * it shows that holder's scroller and restarts a one-second delayed task. onScrollStateChanged
 * stores the latest state in scrollState so idle-to-moving transitions can be told apart.
 */
package ui.scroll;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.support.FastScrollerHolder;
import app.support.VisibilityAnimatorListener;

import com.renneza.recyclerviewfastscroll.FastScroller;

import java.util.ArrayList;

import scrollview.ViewProvider;

public final class FastScrollListener extends RecyclerView.OnScrollListener {

    public final ArrayList<FastScrollerHolder> listeners = new ArrayList<>();
    public final FastScroller scroller;

    /**
     * 0 matches RecyclerView.SCROLL_STATE_IDLE; the field holds the state seen in the previous
     * callback.
     */
    public int scrollState = 0;

    public FastScrollListener(FastScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == 0 && scrollState != 0) {
            ViewProvider vp = scroller.getViewProvider();
            // only looks the scroll behaviour up, nothing is run on it
            if (vp.getBehavior() != null) {
                vp.getBehavior();
            }
        } else if (newState != 0 && scrollState == 0) {
            ViewProvider vp = scroller.getViewProvider();
            if (vp.getBehavior() != null) {
                vp.getBehavior();
            }
        }
        scrollState = newState;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // While the handle is being dragged, its position is not recomputed from the list.
        if (scroller.handle != null && !scroller.dragging && scroller.recyclerView.getChildCount() > 0)
            updateListeners(recyclerView);
    }

    public void updateListeners(RecyclerView recyclerView) {
        final int offset;
        final int extent;
        final int range;

        if (scroller.isVertical()) {
            offset = recyclerView.computeVerticalScrollOffset();
            extent = recyclerView.computeVerticalScrollExtent();
            range = recyclerView.computeVerticalScrollRange();
        } else {
            offset = recyclerView.computeHorizontalScrollOffset();
            extent = recyclerView.computeHorizontalScrollExtent();
            range = recyclerView.computeHorizontalScrollRange();
        }

        // Fraction of the scrollable distance already travelled: offset 500, range 3000 and extent
        // 1000 give 500 / 2000 = 0.25. If range equals extent with offset 0, 0f/0f is NaN, which
        // fails the p > 0 test below.
        final float p = (float) offset / (float) (range - extent);
        scroller.setScrollerPosition(p);

        for (FastScrollerHolder l : listeners) {
            Handler h = l.handler;
            // At the very top (p is 0), the holder's scroller is not re-shown, though its delayed
            // task is still restarted.
            if (p > 0) {
                FastScroller f = l.scroller;
                f.setAlpha(f.getAlpha());
                f.setVisibility(View.VISIBLE);
                f.animate()
                        .alpha(1f)
                        .setDuration(0)
                        .setListener(new VisibilityAnimatorListener(
                                1, f));
            }

            // Clearing every pending message first makes the task run one second after the last
            // scroll event, not after the first.
            h.removeCallbacksAndMessages(null);
            h.postDelayed(l.scrollTask, 1000);
        }
    }
}
