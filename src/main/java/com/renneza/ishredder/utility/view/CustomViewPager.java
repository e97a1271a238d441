/*
 * ViewPager whose swipe paging can be switched off at run time through the public pagingEnabled
 * flag. When paging is off, both touch hooks return false without calling the base pager, so the
 * pager neither intercepts nor consumes gestures. When paging is on, touches go to the base pager.
 */
package com.renneza.ishredder.utility.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {
    public boolean pagingEnabled = true;

    public CustomViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // With paging off, returning false leaves the gesture with the child views instead of the
        // pager.
        if (pagingEnabled) {
            return super.onInterceptTouchEvent(motionEvent);
        }
        return false;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (pagingEnabled) {
            // An IllegalArgumentException thrown by the base pager's touch handling is swallowed,
            // and the event is reported as handled rather than propagating.
            try {
                return super.onTouchEvent(motionEvent);
            } catch (IllegalArgumentException ignored) {
                return true;
            }
        }
        return false;
    }

    public boolean isPagingEnabled() {
        return pagingEnabled;
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
