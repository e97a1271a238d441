/*
 * Holds at most one callback for a search's start, its stop, and its finished child items with
 * their parent's name. hasSearchListener checks whether one is set.
 */
package com.renneza.ishredder;

import com.renneza.ishredder.shredder.search.adapter.ChildItem;

public class SearchListener {
    public OnSearchListener onSearchFinishedListener;

    public boolean hasSearchListener() {
        return this.onSearchFinishedListener != null;
    }

    public void setOnSearchListener(OnSearchListener onSearchFinishedListener) {
        this.onSearchFinishedListener = onSearchFinishedListener;
    }

    public interface OnSearchListener {
        void onSearchStarted();

        void onSearchFinished(ChildItem[] childItems, String parentName);

        void onSearchStopped();
    }
}
