/*
 * Turns a fling on the home screen into a click on its swipe button, depending on the direction of
 * the fling.
 */
package app.listeners2;

import android.view.GestureDetector;
import android.view.MotionEvent;

import util.StringUtils;

import com.renneza.ishredder.activity.Home;

public final class HomeSwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final Home home;

    public HomeSwipeGestureListener(Home home) {
        this.home = home;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        double deltaX = e2.getX() - e1.getX();
        double deltaY = e1.getY() - e2.getY();
        // Angle of the fling in degrees, from 0 up to but not including 360, counter-clockwise
        // from rightward, with up positive because deltaY subtracts the end Y. A rightward fling
        // gives (0 + π) * 180 / π + 180 = 360, then 360 % 360 = 0; an upward fling gives 90.
        double swipeDegrees = (((Math.atan2(deltaY, deltaX) + Math.PI) * 180.0d) / Math.PI + 180.0d) % 360.0d;
        // A fling whose angle StringUtils.inRange places in any of these four ranges returns false
        // and clicks nothing.
        if (StringUtils.inRange(swipeDegrees, 45.0f, 135.0f) || StringUtils.inRange(swipeDegrees, 0.0f, 45.0f) || StringUtils.inRange(swipeDegrees, 315.0f, 360.0f) || StringUtils.inRange(swipeDegrees, 225.0f, 315.0f)) {
            return false;
        }
        this.home.swipeButton.performClick();
        return true;
    }
}
