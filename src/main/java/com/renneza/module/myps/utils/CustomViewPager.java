/*
 * ViewPager with a switch to turn swipe paging on and off, and a page count taken from its
 * adapter. When paging is off, both touch hooks short-circuit to false without reaching the base
 * pager.
 */
package com.renneza.module.myps.utils;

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

    /**
     * Returns 0 when no adapter is set, otherwise the adapter's item count.
     */
    public int getMaxItems() {
        if (getAdapter() != null) {
            return getAdapter().getCount();
        }
        return 0;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // Because of the && short-circuit, the base pager never sees the event while paging is
        // disabled.
        return pagingEnabled && super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Returns true only when paging is enabled and the base pager consumed the event.
        return pagingEnabled && super.onTouchEvent(motionEvent);
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
