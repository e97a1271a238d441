/*
 * Stand-in for the slide delegate of material's HideViewOnScrollBehavior (newer than the material
 * version this build uses): tells the behavior how far, which way and with which animation a view
 * slides out of sight along its edge.
 */
package com.google.android.material.behavior;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

public abstract class HideViewOnScrollDelegate {

    /** The view's size plus the margin on the side it slides toward. */
    public abstract int getSizeWithMargin(View view, ViewGroup.MarginLayoutParams marginLayoutParams);

    /** 0 slides right, 1 down, 2 left. */
    public abstract int getSlideDirection();

    /** Animates the view's translation to targetSize (0 brings it back in). */
    public abstract ViewPropertyAnimator animateSlide(int targetSize, View targetView);
}
