/*
 * Fades a view in or out with an accelerating alpha animation whose duration is the given number
 * of milliseconds, and ties the view's visibility and enabled state to the start and end of that
 * animation.
 */
package com.renneza.ishredder;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class Anim {

    /**
     * speed is the animation duration in milliseconds and is passed straight to setDuration.
     */
    public static void fadeIn(View view, int speed) {
        final Animation animation = new AlphaAnimation(0, 1);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(speed);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Made visible when the animation starts, so a view that was hidden is shown as it
                // fades up from alpha 0.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The view is enabled only after the fade finishes, so it takes no input while
                // still fading in.
                view.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    public static void fadeOut(View view, int speed) {
        final Animation animation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(speed);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // INVISIBLE keeps the view's layout space, unlike GONE, so surrounding views do
                // not shift when it disappears.
                view.setVisibility(View.INVISIBLE);
                view.setEnabled(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }
}
