package me.everything.android.ui.overscroll;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stands in for the over-scroll decoration library's helper, which no registry serves: it gives a
 * list the platform's over-scroll feedback at its ends (the list scrolls one way, so the
 * orientation needs no handling here).
 */
public class OverScrollDecoratorHelper {
    public static final int ORIENTATION_VERTICAL = 0;

    public static void setUpOverScroll(RecyclerView recyclerView, int orientation) {
        recyclerView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
    }
}
