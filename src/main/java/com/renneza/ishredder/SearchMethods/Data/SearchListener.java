/*
 * Holds the one optional callback that the search tasks report to: onSearchStarted before the work
 * and onSearchFinished with the resulting entries.
 */
package com.renneza.ishredder.SearchMethods.Data;

import com.renneza.ishredder.SearchMethods.Adapters.ChildData;

public class SearchListener {
    public interface OnSearchListener {
        void onSearchStarted();

        void onSearchFinished(ChildData[] objects);
    }

    public OnSearchListener onSearchFinishedListener;

    public void setOnSearchListener(OnSearchListener onSearchFinishedListener) {
        this.onSearchFinishedListener = onSearchFinishedListener;
    }
}
