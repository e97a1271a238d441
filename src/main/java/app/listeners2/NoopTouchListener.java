package app.listeners2;

import android.view.MotionEvent;
import android.view.View;

// Consumes all touches
public final class NoopTouchListener implements View.OnTouchListener {
    /**
     * Returning true marks each touch handled, so the view's own click and scroll handling never
     * runs.
     */
    @Override public boolean onTouch(View v, MotionEvent e) {
        return true; // consume all touches
    }
}
