package app.autoscroll;

import android.view.View;
import android.widget.ListView;

/** Stands in for the list view auto-scroll helper: its state flags, its view and its ramp. */
public class ListAutoScroller {
    public final ListView listView;
    public final View targetView;
    public final RampScroller scroller = new RampScroller();
    public boolean animating;
    public boolean needsReset;
    public boolean needsCancel;

    public ListAutoScroller(ListView listView) {
        this.listView = listView;
        this.targetView = listView;
    }

    /** True while the list can still scroll in the ramp's direction. */
    public boolean shouldAnimate() {
        int direction = (int) Math.signum(scroller.velocity);
        return direction != 0 && listView.canScrollList(direction);
    }
}
