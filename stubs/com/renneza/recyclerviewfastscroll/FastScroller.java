/*
 * Stand-in for the fast-scroll bar of the recyclerview-fastscroll library that the app ships
 * repackaged: a track with a draggable handle beside a RecyclerView. Dragging the handle is
 * handled by app.listeners2.TouchScrollListener (option 1); scrolling the list moves the handle.
 */
package com.renneza.recyclerviewfastscroll;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners2.TouchScrollListener;

import scrollview.ViewProvider;

public class FastScroller extends LinearLayout {

    public View handle;
    public boolean dragging;
    public RecyclerView recyclerView;
    public final ViewProvider viewProvider = new ViewProvider();

    public FastScroller(Context context) {
        this(context, null);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipChildren(false);
        if (getOrientation() != VERTICAL && attrs == null) {
            setOrientation(VERTICAL);
        }
        float density = context.getResources().getDisplayMetrics().density;
        handle = new View(context);
        handle.setBackgroundColor(Color.parseColor("#9E9E9E"));
        addView(handle, new LayoutParams((int) (6 * density), (int) (48 * density)));
        handle.setOnTouchListener(new TouchScrollListener(this, 1));
    }

    /** The provider of the scroller's views and their scroll behaviour. */
    public ViewProvider getViewProvider() {
        return viewProvider;
    }

    public boolean isVertical() {
        return getOrientation() == VERTICAL;
    }

    /** Follows the list: the handle moves as the list scrolls, unless it is being dragged. */
    public void setRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView == recyclerView) {
            return;
        }
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dragging || handle == null) {
                    return;
                }
                int offset;
                int extent;
                int range;
                if (isVertical()) {
                    offset = view.computeVerticalScrollOffset();
                    extent = view.computeVerticalScrollExtent();
                    range = view.computeVerticalScrollRange();
                } else {
                    offset = view.computeHorizontalScrollOffset();
                    extent = view.computeHorizontalScrollExtent();
                    range = view.computeHorizontalScrollRange();
                }
                if (range - extent > 0) {
                    setScrollerPosition((float) offset / (float) (range - extent));
                }
            }
        });
    }

    /** Moves the handle to a fraction (0 to 1) of the track. */
    public void setScrollerPosition(float position) {
        float relative = Math.max(0f, Math.min(1f, position));
        if (isVertical()) {
            handle.setY(relative * (getHeight() - handle.getHeight()));
        } else {
            handle.setX(relative * (getWidth() - handle.getWidth()));
        }
    }

    /** Scrolls the scroller's list to the item at a fraction (0 to 1) of its length. */
    public static void scrollRecyclerTo(FastScroller scroller, float position) {
        RecyclerView recyclerView = scroller.recyclerView;
        if (recyclerView == null || recyclerView.getAdapter() == null) {
            return;
        }
        int count = recyclerView.getAdapter().getItemCount();
        if (count == 0) {
            return;
        }
        float relative = Math.max(0f, Math.min(1f, position));
        int target = (int) (relative * (count - 1));
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(target, 0);
        } else {
            recyclerView.scrollToPosition(target);
        }
    }
}
