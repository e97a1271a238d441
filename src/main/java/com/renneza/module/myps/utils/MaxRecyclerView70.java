/*
 * RecyclerView whose measured height is capped at 70% of the display height, computed once when
 * the view is built from XML attributes.
 */
package com.renneza.module.myps.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;

import androidx.recyclerview.widget.RecyclerView;

public class MaxRecyclerView70 extends RecyclerView
{
    /**
     * 400 holds only until the constructor replaces it.
     */
    public int maxHeight = 400;

    public MaxRecyclerView70(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Limit the height to 70% of the screen height
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The cast truncates, so a display 2001 pixels tall gives a cap of 1400.
        maxHeight = (int) (size.y * 0.7);
    }

    @Override
    public final void onMeasure(int widthSpec, int heightSpec)
    {
        try
        {
            int newHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            int mode = MeasureSpec.getMode(heightSpec);
            // An UNSPECIFIED spec or one above the cap is replaced: EXACTLY 1800 becomes EXACTLY
            // 1400, AT_MOST or UNSPECIFIED become AT_MOST 1400; smaller specs pass through.
            if (mode == MeasureSpec.UNSPECIFIED || MeasureSpec.getSize(heightSpec) > maxHeight)
                heightSpec = mode == MeasureSpec.EXACTLY
                        ? MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY) : newHeightSpec;

            super.onMeasure(widthSpec, heightSpec);
        } catch (Exception e) {
            // The retry uses heightSpec as it stands, so a spec capped before the exception stays
            // capped.
            super.onMeasure(widthSpec, heightSpec);
        }
    }
}
