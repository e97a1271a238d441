/*
 * Sends touch events either to the home screen's gesture detector or to a FastScroller's drag
 * handling, chosen by option. For a scroller, down and move events turn the touch point into a
 * fraction along the track, move the handle there and scroll the list to match, while up ends the
 * drag.
 */
package app.listeners2;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.renneza.ishredder.activity.Home;
import com.renneza.recyclerviewfastscroll.FastScroller;

public final class TouchScrollListener implements View.OnTouchListener {
    public final int option;
    public final KeyEvent.Callback target;

    public TouchScrollListener(KeyEvent.Callback target, int option) {
        this.option = option;
        this.target = target;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (this.option) {
            // Option 0 treats target as Home, feeds every event to its gesture detector and
            // consumes each one.
            case 0:
                ((Home) this.target).gestureDetector.onTouchEvent(event);
                return true;
            default:
                FastScroller fastScroller = (FastScroller) this.target;
                // Asks the parent views not to intercept the events that follow, so a scrolling
                // parent does not take over the drag.
                fastScroller.requestDisallowInterceptTouchEvent(true);
                // ACTION_DOWN and ACTION_MOVE move the handle. ACTION_UP ends dragging. Other
                // actions are not consumed.
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    fastScroller.dragging = true;
                    float offset;
                    int trackSize;
                    int handleSize;
                    // A vertical scroller measures along Y, a horizontal one along X.
                    if (fastScroller.isVertical()) {
                        float rawY = event.getRawY();
                        int[] location = new int[2];
                        location[0] = 0;
                        View handle = fastScroller.handle;
                        location[1] = (int) handle.getY();
                        ((View) handle.getParent()).getLocationInWindow(location);
                        // getLocationInWindow fills location with the window position of the
                        // handle's parent, so offset is the distance in pixels from that parent's
                        // top edge to the touch.
                        offset = rawY - location[1];
                        trackSize = fastScroller.getHeight();
                        handleSize = fastScroller.handle.getHeight();
                    } else {
                        float rawX = event.getRawX();
                        int[] location = new int[2];
                        View handle = fastScroller.handle;
                        location[0] = (int) handle.getX();
                        location[1] = 0;
                        ((View) handle.getParent()).getLocationInWindow(location);
                        offset = rawX - location[0];
                        trackSize = fastScroller.getWidth();
                        handleSize = fastScroller.handle.getWidth();
                    }
                    // The offset is divided by the distance the handle can travel. Example: a 1000
                    // px track, a 100 px handle and a touch 450 px down give 450 / 900 = 0.5.
                    float position = offset / (trackSize - handleSize);
                    fastScroller.setScrollerPosition(position);
                    // The handle is placed first, then the static helper scrolls the RecyclerView
                    // to the same fraction.
                    FastScroller.scrollRecyclerTo(fastScroller, position);
                    return true;
                }
                // Any such action leaves dragging unchanged.
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                fastScroller.dragging = false;
                return true;
        }
    }
}
