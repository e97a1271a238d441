/*
 * Stand-in for material's HideViewOnScrollBehavior (newer than the material version this build
 * uses): a behavior that slides its view out of sight and back in, along the edge its slide
 * delegate names. Only what the app's touch-exploration listener calls is here.
 */
package com.google.android.material.behavior;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class HideViewOnScrollBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public static final int STATE_SCROLLED_OUT = 1;
    public static final int STATE_SCROLLED_IN = 2;

    private final HideViewOnScrollDelegate delegate;
    private int currentState = STATE_SCROLLED_IN;
    private ViewPropertyAnimator currentAnimator;

    public HideViewOnScrollBehavior(HideViewOnScrollDelegate delegate) {
        this.delegate = delegate;
    }

    public boolean isScrolledOut() {
        return currentState == STATE_SCROLLED_OUT;
    }

    /** Brings the view back into sight. */
    public void slideIn(V child) {
        if (currentState == STATE_SCROLLED_IN) {
            return;
        }
        if (currentAnimator != null) {
            currentAnimator.cancel();
            child.clearAnimation();
        }
        currentState = STATE_SCROLLED_IN;
        currentAnimator = delegate.animateSlide(0, child).setDuration(225);
    }
}
