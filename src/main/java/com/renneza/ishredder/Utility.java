/*
 * Sizes views by hand: one helper reports a view's natural width, and the other sets an
 * ExpandableListView's height from the number of children in its first group, so the list can show
 * its rows at full size.
 */
package com.renneza.ishredder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.renneza.ishredder.SearchMethods.Adapters.ExpandableListViewAdapter;
import com.renneza.ishredder.firstlaunch.Firstlaunch;

public class Utility {
    public static int measure(View v) {
        // ViewGroups get WRAP_CONTENT in both directions first, so the measurement reflects their
        // content.
        if (v instanceof ViewGroup) {
            ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            v.setLayoutParams(p);
        }
        // A spec of 0 means UNSPECIFIED mode with size 0, so the view reports the width it wants.
        v.measure(0, 0);
        return v.getMeasuredWidth();
    }

    public static void setListViewHeightBasedOnChildren(Context context, ExpandableListView listView, boolean expand) {
        // The list's adapter must be an ExpandableListViewAdapter, otherwise this cast throws
        // ClassCastException.
        ExpandableListViewAdapter listAdapter = ((ExpandableListViewAdapter) listView.getExpandableListAdapter());

        // Builds the group view and each child view of group 0 only; the returned views are
        // discarded, and other groups are never counted.
        listAdapter.getGroupView(0, expand, null, listView);

        for (int j = 0; j < listAdapter.getChildrenCount(0); j++) {
            listAdapter.getChildView(0, j, false, null, listView);
        }

        int totalHeight;
        if (expand) {
            // Gives one fixed row height per child plus one for the group header, and adds a
            // divider per child plus one. Example: if pxToDp(context, 55) returned 110, with 3
            // children and 2-pixel dividers, 4 * 110 + 3 * 2 + 1 = 447.
            int dividerHeight = (listAdapter.getChildrenCount(0) + 1) * Firstlaunch.pxToDp(context, 55);
            dividerHeight += listAdapter.getChildrenCount(0) * listView.getDividerHeight() + 1;
            totalHeight = dividerHeight;
        } else {
            // Collapsed, only the header row's fixed height is used.
            totalHeight = Firstlaunch.pxToDp(context, 55);
        }

        // getLayoutParams must not be null here, or setting the height throws.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight;
        listView.setLayoutParams(params);
    }
}
