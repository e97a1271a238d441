/*
 * Adapts the hide-on-scroll slide to one of three edges chosen by displayMode. Mode 0 slides the
 * view down by its height plus bottom margin. Mode 1 slides it left by its width plus left margin.
 * Any other mode slides it right by its width plus right margin. All three overrides switch on the
 * same field, so size, direction and animation always agree.
 */
package app.gesture;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

import com.google.android.material.behavior.HideViewOnScrollDelegate;

public final class BottomSlideHelper extends HideViewOnScrollDelegate {
    public final int displayMode;

    public BottomSlideHelper(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public final int getSizeWithMargin(View view, ViewGroup.MarginLayoutParams marginLayoutParams) {
        switch (displayMode) {
            case 0:
                return view.getMeasuredHeight() + marginLayoutParams.bottomMargin;
            case 1:
                return view.getMeasuredWidth() + marginLayoutParams.leftMargin;
            default:
                return view.getMeasuredWidth() + marginLayoutParams.rightMargin;
        }
    }
    @Override
    public final int getSlideDirection() {
        switch (displayMode) {
            case 0:
                return 1;
            case 1:
                return 2;
            default:
                return 0;
        }
    }
    @Override
    public final ViewPropertyAnimator animateSlide(int targetSize, View targetView) {
        switch (displayMode) {
            case 0:
                return targetView.animate().translationY(targetSize);
            case 1:
                // Negated so that a positive size moves the view left, toward its left margin.
                return targetView.animate().translationX(-targetSize);
            default:
                return targetView.animate().translationX(targetSize);
        }
    }
}
