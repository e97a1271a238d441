/*
 * Brings a hidden view back into sight when accessibility touch exploration is switched on. Kind 0
 * expects a HideBottomViewOnScrollBehavior and slides the view up when it is scrolled down. Any
 * other kind expects a HideViewOnScrollBehavior and slides the view in when it is scrolled out.
 * The behavior passed in must match kind, or the cast throws ClassCastException.
 */
package app.gesture;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;
import com.google.android.material.behavior.HideBottomViewState;

public final class TouchExplorationListener
        implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final int kind;
    public final CoordinatorLayout.Behavior behavior;
    /**
     * The view the behavior slides; both branches pass it back to the behavior for its state check
     * and its slide.
     */
    public final View view;

    public TouchExplorationListener(
            CoordinatorLayout.Behavior behavior, View view, int kind) {
        this.kind = kind;
        this.behavior = behavior;
        this.view = view;
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        // Only react when touch exploration turns on while the view is slid out of sight.
        switch (kind) {
            default:
                HideViewOnScrollBehavior hideViewOnScrollBehaviour =
                        (HideViewOnScrollBehavior) behavior;
                // Turning exploration off leaves the view where it is.
                if (enabled
                        && hideViewOnScrollBehaviour.isScrolledOut()) {
                    hideViewOnScrollBehaviour.slideIn(view);
                }
                break;
            case 0:
                HideBottomViewOnScrollBehavior hideBottomViewOnScrollBehavior =
                        (HideBottomViewOnScrollBehavior) behavior;
                if (enabled
                        && HideBottomViewState.isScrolledDown(hideBottomViewOnScrollBehavior, view)) {
                    hideBottomViewOnScrollBehavior.slideUp(view);
                }
                break;
        }
    }
}
