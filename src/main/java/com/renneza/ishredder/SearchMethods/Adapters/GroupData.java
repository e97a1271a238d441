/*
 * Holds one group's header, its child rows and its enabled and reason state.
 * ExpandableListViewAdapter shows it as its only group, and getChild indexes the array directly.
 */
package com.renneza.ishredder.SearchMethods.Adapters;

import com.renneza.ishredder.R;

public class GroupData {
    public Type type;
    public GroupHeader header;
    public ChildData[] data;
    public boolean enabled = true;
    public int reason = R.string.nothing_found;

    public ChildData getChild(int pos) {
        return data[pos];
    }

    public ChildData[] getData() {
        return data;
    }

    public GroupHeader getHeader() {
        return header;
    }

    public int getSize() {
        return data.length;
    }

    public enum Type {
        Freespace, AppCache, MountedDevice, Files, Privacy
    }
}
