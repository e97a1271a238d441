package com.renneza.ishredder;

import android.content.Context;
import android.util.AttributeSet;

import com.renneza.ishredder.utility.view.CustomViewPager;

/**
 * The wizard's pager: a CustomViewPager (swiping can be switched off) that also names the page
 * shown.
 */
public class MyViewPager extends CustomViewPager {

    public MyViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public int getCurrentPage() {
        return getCurrentItem();
    }
}
