/*
 * Caps the list's measured height: before ListView measures, the parent's height constraint is
 * replaced with an AT_MOST spec of maxHeight.
 */
package com.renneza.ishredder.utility.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView that never grows taller than maxHeight pixels (no cap while maxHeight is 0 or less).
 */
public class MaxHeightListView extends ListView {
    private int maxHeight = -1;

    public MaxHeightListView(Context context) {
        super(context);
    }

    public MaxHeightListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxHeightListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // Without requestLayout, the new cap would apply only when some other change next triggers
        // a layout pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            // AT_MOST lets a short list stay below the cap. The parent's own constraint is
            // discarded, so a cap larger than the parent allows is used as given.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
