package android.support.v4.view;

import android.view.VelocityTracker;

/**
 * Stand-in for the support library's VelocityTrackerCompat, which the sliding panel library
 * (com.sothree.slidinguppanel) calls: each call goes to the VelocityTracker itself.
 */
public final class VelocityTrackerCompat {
    private VelocityTrackerCompat() {
    }

    public static float getXVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getXVelocity(pointerId);
    }

    public static float getYVelocity(VelocityTracker tracker, int pointerId) {
        return tracker.getYVelocity(pointerId);
    }
}
