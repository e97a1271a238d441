/*
 * Touch listener that consumes move events. For indexes 0 to 8 it returns true only for
 * ACTION_MOVE, so the view still gets every other event but no drag. Any other index consumes
 * every touch event.
 */
package app.settings;

import android.view.MotionEvent;
import android.view.View;

public final class TouchMoveListener implements View.OnTouchListener {
    public final int index;

    public TouchMoveListener(int index) {
        this.index = index;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.index) {
            case 0:
                // getActionMasked strips the pointer index bits, so the comparison also holds
                // during multi-touch gestures.
                return motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE;
            case 1:
                return motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE;
            case 2:
                return motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE;
            case 3:
                return motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE;
            case 4:
                return motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE;
            case 5:
                return motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE;
            case 6:
                return motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE;
            case 7:
                return motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE;
            case 8:
                return motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE;
            // Returning true for every event means the view's own touch handling never runs, taps
            // included.
            default:
                return true;
        }
    }
}
