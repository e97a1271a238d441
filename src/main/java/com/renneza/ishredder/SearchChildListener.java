/*
 * Holds at most one callback for the start and end of a search that yields child objects.
 * hasSearchListener checks whether one is set.
 */
package com.renneza.ishredder;

import com.renneza.ishredder.shredder.search.adapter.ChildItem;

public class SearchChildListener {
    public OnSearchListener onSearchFinishedListener;

    public boolean hasSearchListener() {
        return this.onSearchFinishedListener != null;
    }

    public void setOnSearchListener(OnSearchListener onSearchFinishedListener) {
        this.onSearchFinishedListener = onSearchFinishedListener;
    }

    public interface OnSearchListener {
        void onSearchStarted();

        void onSearchFinished(ChildItem.ChildObject[] childObjects);
    }
}
