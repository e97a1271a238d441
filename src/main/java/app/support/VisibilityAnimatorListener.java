package app.support;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class VisibilityAnimatorListener extends AnimatorListenerAdapter {
    public final int endMode;
    public final View target;

    /**
     * Creates an {@link android.animation.Animator.AnimatorListener} that updates the target view
     * at the end of the animation.
     *
     * @param endMode 0 makes the target invisible when the animation ends; any other value restores its alpha to 1.
     * @param target  The target view to update.
     */
    public VisibilityAnimatorListener(final int endMode, final View target) {
        this.endMode = endMode;
        this.target = target;
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
		// Both branches call super first. Mode 0 leaves the view INVISIBLE, which keeps its layout
		// space.
		switch (endMode) {
			case 0 -> {
				super.onAnimationEnd(animation);
				target.setVisibility(View.INVISIBLE);
			}
			// Any non-zero mode resets alpha only and leaves visibility unchanged.
			default -> {
				super.onAnimationEnd(animation);
				target.setAlpha(1.0f);
			}
		}
    }
}
