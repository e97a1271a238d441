/*
 * Paints one pre-built view as a header ahead of the RecyclerView's first adapter item. Item
 * offsets open a gap before that item, and onDraw paints the view into the gap. Both paths call
 * measure first, which lays the view out against the list's size only while it has none. Drawing
 * is clipped to the space before the first item, and once that item is no longer among the
 * children nothing is drawn.
 */
package com.renneza.ishredder;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a fixed view as a header in front of the first item of a RecyclerView and leaves room for
 * it. The header scrolls away with the first item; parallax below 1 makes it move slower than the
 * list, and shadowSize draws a soft edge of that many pixels under it.
 */
public class HeaderDecoration extends RecyclerView.ItemDecoration {
    private final View mView;
    private final boolean mHorizontal;
    private final float mParallax;
    private final float mShadowSize;

    public HeaderDecoration(View view, boolean horizontal, float parallax, float shadowSize) {
        mView = view;
        mHorizontal = horizontal;
        mParallax = parallax;
        mShadowSize = shadowSize;
    }

    private void measure(RecyclerView parent) {
        // Measures only while the view has no size yet; after that, the stored size is reused on
        // every frame.
        if (mView.getMeasuredHeight() <= 0 || mView.getMeasuredWidth() <= 0 || mView.getWidth() == 0) {
            ViewGroup.LayoutParams params = mView.getLayoutParams();
            if (params == null) {
                mView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // Vertical lists fix the width to the list's inner width, with padding removed, and
            // let the height be whatever the view wants. Horizontal lists do the reverse with the
            // inner height.
            int widthSpec = mHorizontal
                    ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    : View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY);
            int heightSpec = mHorizontal
                    ? View.MeasureSpec.makeMeasureSpec(parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom(), View.MeasureSpec.EXACTLY)
                    : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            mView.measure(widthSpec, heightSpec);
            mView.layout(0, 0, mView.getMeasuredWidth(), mView.getMeasuredHeight());
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        measure(parent);

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Only the child bound to adapter position 0 gets the header; the loop stops at it.
            if (parent.getChildAdapterPosition(child) == 0) {
                c.save();
                if (mHorizontal) {
                    c.clipRect(parent.getLeft(), parent.getTop(), child.getLeft(), parent.getBottom());
                    float left = child.getLeft() - mView.getWidth();
                    c.translate(left * mParallax, 0);
                } else {
                    // The clip ends at the first item's top edge, so the header never paints over
                    // the item itself.
                    c.clipRect(parent.getLeft(), parent.getTop(), parent.getRight(), child.getTop());
                    // For example, with the first item's top at 300 and a header 200 tall, top is
                    // 100; with parallax 0.5 the header is drawn at 50.
                    float top = child.getTop() - mView.getHeight();
                    // With parallax 1 the header sits right above the first item; smaller values
                    // let it lag behind while the list scrolls.
                    c.translate(0, top * mParallax);
                }
                mView.draw(c);
                c.restore();

                if (mShadowSize > 0) {
                    drawShadow(c, parent, child);
                }
                break;
            }
        }
    }

    private void drawShadow(Canvas c, RecyclerView parent, View child) {
        Paint paint = new Paint();
        // Draws one line per pixel of shadow, with alpha fading from 40 toward 0. With shadowSize
        // 4 the lines get alpha 40, 30, 20 and 10, moving away from the item's edge into the
        // header.
        for (int i = 0; i < (int) mShadowSize; i++) {
            paint.setColor(Color.argb((int) (40 * (1 - i / mShadowSize)), 0, 0, 0));
            if (mHorizontal) {
                c.drawLine(child.getLeft() - i, parent.getTop(), child.getLeft() - i, parent.getBottom(), paint);
            } else {
                c.drawLine(parent.getLeft(), child.getTop() - i, parent.getRight(), child.getTop() - i, paint);
            }
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Only the first adapter item is pushed away from the start, by the header's measured
        // height, or its width when horizontal. Every other item gets no offset.
        if (parent.getChildAdapterPosition(view) == 0) {
            measure(parent);
            if (mHorizontal) {
                outRect.set(mView.getMeasuredWidth(), 0, 0, 0);
            } else {
                outRect.set(0, mView.getMeasuredHeight(), 0, 0);
            }
        } else {
            outRect.setEmpty();
        }
    }
}
