package app.gesture;

import android.view.View;
import android.view.accessibility.AccessibilityManager;

import b0.ViewBehavior;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.behavior.HideViewOnScrollBehavior;

/**
 * Shared by two behavior classes. kind picks the cast, so behavior must be the matching class or
 * the cast throws ClassCastException.
 */
public final class TouchExplorationListener
        implements AccessibilityManager.TouchExplorationStateChangeListener {
    public final int kind;
    public final ViewBehavior behavior;
    public final View view;

    public TouchExplorationListener(
            ViewBehavior behavior, View view, int kind) {
        this.kind = kind;
        this.behavior = behavior;
        this.view = view;
    }

    @Override
    public final void onTouchExplorationStateChanged(boolean enabled) {
        // Only react when touch exploration turns on while the behavior is in state 1.
        switch (kind) {
            // Any kind other than 0 treats behavior as a HideViewOnScrollBehavior.
            default:
                HideViewOnScrollBehavior hideViewOnScrollBehaviour =
                        (HideViewOnScrollBehavior) behavior;
                // Turning touch exploration off never calls anything here.
                if (enabled
                        && hideViewOnScrollBehaviour.j == 1) {
                    hideViewOnScrollBehaviour.x(view);
                }
                break;
            case 0:
                HideBottomViewOnScrollBehavior hideBottomViewOnScrollBehavior =
                        (HideBottomViewOnScrollBehavior) behavior;
                if (enabled
                        && hideBottomViewOnScrollBehavior.j == 1) {
                    hideBottomViewOnScrollBehavior.w(view);
                }
                break;
        }
    }
}
