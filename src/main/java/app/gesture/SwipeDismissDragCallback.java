package app.gesture;

import android.view.View;
import android.view.ViewParent;

import androidx.customview.widget.ViewDragHelper;

import com.google.android.material.behavior.SwipeDismissAccess;
import com.google.android.material.behavior.SwipeDismissBehavior;

/**
 * Tracks one pointer at a time and the child's left edge at capture. The fade, the clamp and the
 * dismiss targets are all measured from that left edge.
 */
public final class SwipeDismissDragCallback extends ViewDragHelper.Callback {

    public final SwipeDismissBehavior behavior;
    public int capturedLeft;

    // -1 means that no pointer is active.
    public int activePointerId = -1;
    public SwipeDismissDragCallback(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
    }

    @Override
    public final boolean tryCaptureView(View view, int pointerId) {
        // Do not capture the view if another pointer is active or if the behavior does not
        // support swiping.
        return (activePointerId == -1 || activePointerId == pointerId)
                && behavior.canSwipeDismissView(view);
    }

    @Override
    public final void onViewCaptured(View view, int pointerId) {
        // Until onViewReleased() resets this to -1, tryCaptureView() refuses any other pointer.
        activePointerId = pointerId;
        capturedLeft = view.getLeft();
        ViewParent viewParent = view.getParent();
        if (viewParent != null) {
            // Ask the parent not to intercept touch events.
            viewParent.requestDisallowInterceptTouchEvent(true);
        }
    }
    @Override
    public final void onViewDragStateChanged(int state) {
        // Do nothing.
    }
    @Override
    public final void onViewPositionChanged(View child, int left, int top, int dx, int dy) {
        // Update the alpha to reflect the new left/right position of the view.
        float startAlphaSwipeDistance = child.getWidth() * SwipeDismissAccess.alphaStartSwipeDistance(behavior);
        float endAlphaSwipeDistance = child.getWidth() * SwipeDismissAccess.alphaEndSwipeDistance(behavior);
        float distance = Math.abs(left - capturedLeft);

        if (distance <= startAlphaSwipeDistance) {
            child.setAlpha(1);
        } else if (distance >= endAlphaSwipeDistance) {
            child.setAlpha(0);
        } else {
            // Use a linear fade as the left changes.
            float fraction =
                    (distance - startAlphaSwipeDistance)
                            / (endAlphaSwipeDistance - startAlphaSwipeDistance);
            // Clamped to [0, 1] against float rounding.
            float value = Math.min(Math.max(0, 1 - fraction), 1);
            child.setAlpha(value);
        }
    }

    @Override
    public final void onViewReleased(View child, float xvel, float yvel) {
        // Reset the active pointer ID.
        activePointerId = -1;

        int childWidth = child.getWidth();
        int targetLeft;
        boolean dismiss = false;
        if (shouldDismiss(child, xvel)) {
            // Moves one full width past the captured position. A negative velocity, or a child
            // left of where it was captured, sends it left; otherwise it goes right.
            targetLeft =
                    xvel < 0 || child.getLeft() < capturedLeft
                            ? capturedLeft - childWidth
                            : capturedLeft + childWidth;
            dismiss = true;
        } else {
            // Reset back to the original location.
            targetLeft = capturedLeft;
        }
        if (SwipeDismissAccess.viewDragHelper(behavior)
                .settleCapturedViewAt(targetLeft, child.getTop()) || dismiss) {
            child.postOnAnimation(SwipeDismissAccess.settleRunnable(behavior, child, dismiss));
        }
    }
    @Override
    public final int clampViewPositionHorizontal(View child, int left, int dx) {
        // Limits the horizontal drag to one child width from the captured position, on the
        // side(s) allowed by the swipe direction and the layout direction.
        int startBound;
        int endBound;
        int childWidth = child.getWidth();
        boolean isRtl = child.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        // Swipe direction 0: start to end.
        if (SwipeDismissAccess.swipeDirection(behavior) == 0) {
            if (isRtl) {
                // Allow dragging to the left off the screen.
                startBound = capturedLeft - childWidth;
                endBound = capturedLeft;
            } else {
                // If it's LTR the start bound is left (captured) and increase the right bound
                startBound = capturedLeft;
                endBound = capturedLeft + childWidth;
            }
        // Swipe direction 1: end to start.
        } else if (SwipeDismissAccess.swipeDirection(behavior) == 1) {
            if (isRtl) {
                // Start bound is on the right.
                startBound = capturedLeft;
                endBound = capturedLeft + childWidth;
            } else {
                // Allow dragging to the left off the screen.
                startBound = capturedLeft - childWidth;
                endBound = capturedLeft;
            }
        } else {
            // Any other direction: allow moving to both sides of the dragged element.
            startBound = capturedLeft - childWidth;
            endBound = capturedLeft + childWidth;
        }
        // Example: capturedLeft 0, width 200, direction 0, LTR. A left of 250 becomes 200 and a
        // left of -30 becomes 0.
        return Math.min(Math.max(startBound, left), endBound);
    }

    @Override
    public final int clampViewPositionVertical(View child, int top, int dy) {
        // Vertical position stays pinned.
        return child.getTop();
    }

    @Override
    public final int getViewHorizontalDragRange(View child) {
        return child.getWidth();
    }

    /**
     * With nonzero velocity only its sign and the swipe direction count, and any direction other
     * than 0, 1 or 2 never dismisses. With zero velocity the direction is ignored and half the
     * width is needed. For a width of 201, round(100.5) gives a threshold of 101.
     */
    private boolean shouldDismiss(View child, float xvel) {
        if (xvel != 0) {
            // If the view was moving, check to see if the direction was the same as
            // the swipe direction.
            boolean isRtl = child.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            // Swipe direction 2: any.
            if (SwipeDismissAccess.swipeDirection(behavior)
                    == 2) {
                return true;
            }
            // Swipe direction 0: start to end.
            if (SwipeDismissAccess.swipeDirection(behavior)
                    == 0) {
                return isRtl ? xvel < 0 : xvel > 0;
            }
            // Swipe direction 1: end to start.
            if (SwipeDismissAccess.swipeDirection(behavior)
                    == 1) {
                return isRtl ? xvel > 0 : xvel < 0;
            }
        } else {
            // Was not a velocity-based swipe, check the original dragged position relative to
            // the child.
            int distance = child.getLeft() - capturedLeft;
            int thresholdMag = Math.round(child.getWidth() * 0.5F);

            if (Math.abs(distance) >= thresholdMag) {
                return true;
            }
        }
        return false;
    }
}
