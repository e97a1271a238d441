package app.scroll;

import android.animation.ValueAnimator;

/** Stands in for the list fast scroller's show/hide animation state. */
public class ScrollbarController {
    public final ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
    /** 0 hidden, 1 showing, 2 shown, 3 hiding. */
    public int animationState;
}
