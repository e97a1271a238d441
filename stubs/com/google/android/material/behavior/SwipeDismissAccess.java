/*
 * Stand-in for the accessors newer material releases give to the swipe-to-dismiss state: the app's
 * copy of the swipe-dismiss drag handling (app.gesture) reads the state SwipeDismissBehavior keeps
 * package-private in the material version this build uses, and builds its settle runnable.
 */
package com.google.android.material.behavior;

import android.view.View;

import androidx.customview.widget.ViewDragHelper;

public final class SwipeDismissAccess {

    private SwipeDismissAccess() {
    }

    /** SWIPE_DIRECTION_START_TO_END (0), END_TO_START (1) or ANY (2). */
    public static int swipeDirection(SwipeDismissBehavior behavior) {
        return behavior.swipeDirection;
    }

    /** Fraction of the width after which the view starts to fade. */
    public static float alphaStartSwipeDistance(SwipeDismissBehavior behavior) {
        return behavior.alphaStartSwipeDistance;
    }

    /** Fraction of the width at which the view is fully faded. */
    public static float alphaEndSwipeDistance(SwipeDismissBehavior behavior) {
        return behavior.alphaEndSwipeDistance;
    }

    /** The drag helper of the behavior, null until the behavior first handled a touch. */
    public static ViewDragHelper viewDragHelper(SwipeDismissBehavior behavior) {
        return behavior.viewDragHelper;
    }

    /** Keeps the settle animation going and tells the behavior's listener of a dismiss at the end. */
    public static Runnable settleRunnable(final SwipeDismissBehavior behavior, final View view, final boolean dismiss) {
        return new Runnable() {
            @Override
            public void run() {
                ViewDragHelper helper = behavior.viewDragHelper;
                if (helper != null && helper.continueSettling(true)) {
                    view.postOnAnimation(this);
                } else if (dismiss && behavior.getListener() != null) {
                    behavior.getListener().onDismiss(view);
                }
            }
        };
    }
}
