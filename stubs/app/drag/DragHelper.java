package app.drag;

import androidx.customview.widget.ViewDragHelper;

/** Stands in for the view drag helper's settle step and drag state. */
public class DragHelper {
    public final ViewDragHelper helper;
    public int dragState;

    public DragHelper(ViewDragHelper helper) {
        this.helper = helper;
    }

    public void setDragState(int state) {
        dragState = state;
    }

    /** Moves the settling view one step; true while it has further to go. */
    public boolean continueSettling() {
        boolean more = helper != null && helper.continueSettling(true);
        if (!more) {
            dragState = 0;
        }
        return more;
    }
}
