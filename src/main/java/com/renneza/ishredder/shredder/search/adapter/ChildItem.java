/*
 * One result row under a scan category. It holds the found objects in titled sections, and each
 * section tracks its own selection; the row also keeps a Reason for its outcome and a list of scan
 * statuses. setChildData fills the sections, computes the byte total through Storage and writes it
 * into the header given at construction. A skipped row has no objects, so selectAll and
 * unselectAll toggle a flag instead and the size queries report a fixed 1. Counts and selected
 * sizes are summed across all sections on every call rather than cached.
 */
package com.renneza.ishredder.shredder.search.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.Storage;

import java.util.ArrayList;
import java.util.Arrays;

public class ChildItem extends ListItem {
    /**
     * ViewHolder set from outside for this row; null until setChildHolder is called.
     */
    private RecyclerView.ViewHolder mChildHolder;

    /**
     * Starts as success, so a row without data yet counts as fully selected in
     * GroupItem.shouldCheck (0 of 0).
     */
    private Reason mReason = Reason.success;
    /**
     * Statuses in the order they were added; the same status can appear more than once.
     */
    private final ArrayList<GroupItem.Status> mStatusHistory = new ArrayList<>();

    /**
     * Byte total from the last setChildData; 0 until then.
     */
    private long size = 0;
    /**
     * Records a selection made while the row is skipped and has no objects. setScanned and
     * unselectAll clear it.
     */
    private boolean scanButSelected = false;

    private final GroupItem.Type mType;
    private final GroupItem.Header mChildHeader;
    /**
     * Permission strings for the row; an empty array when a constructor without them is used.
     */
    private final String[] mPermission;
    /**
     * Sections of found objects; null until setChildData is called.
     */
    private ChildObject[] mChildData;

    private boolean mOpenable = false;

    public ChildItem(GroupItem.Type itemType, GroupItem.Header childHeader) {
        mType = itemType;
        mChildHeader = childHeader;
        mPermission = new String[0];
        setViewType(ViewType.Child);
    }

    public ChildItem(GroupItem.Type itemType, GroupItem.Header childHeader, String[] permission) {
        mType = itemType;
        mChildHeader = childHeader;
        mPermission = permission;
        setViewType(ViewType.Child);
    }

    public ChildItem(GroupItem.Type itemType, GroupItem.Header childHeader, boolean openable) {
        mType = itemType;
        mChildHeader = childHeader;
        mPermission = new String[0];
        mOpenable = openable;
        setViewType(ViewType.Child);
    }

    public ChildItem(GroupItem.Type itemType, GroupItem.Header childHeader, String[] permission, boolean openable) {
        mType = itemType;
        mChildHeader = childHeader;
        mPermission = permission;
        mOpenable = openable;
        setViewType(ViewType.Child);
    }

    public void setChildHolder(RecyclerView.ViewHolder childHolder) {
        mChildHolder = childHolder;
    }

    public GroupItem.Header getChildHeader() {
        return mChildHeader;
    }

    public RecyclerView.ViewHolder getChildHolder() {
        return mChildHolder;
    }

    public ChildObject[] getChildData() {
        return mChildData;
    }

    public ChildObject getChildData(int icon_index) {
        // Returns null when there is no data or the index is past the end; the index must be
        // non-negative.
        if (mChildData != null && mChildData.length > icon_index) {
            return mChildData[icon_index];
        }
        return null;
    }

    public Object getChildData(int icon_index, int object_index) {
        // Two-level lookup, first the section and then the object in it; null when either index is
        // out of range.
        ChildObject childObjectCollection = getChildData(icon_index);
        if (childObjectCollection != null && childObjectCollection.getItemCount() > object_index) {
            return childObjectCollection.getObject(object_index);
        }
        return null;
    }

    public Reason getReason() {
        return mReason;
    }

    public long getTotalByteSize() {
        // A skipped row reports 1 byte, whatever size holds.
        if (mReason == Reason.skipped)
            return 1;
        return size;
    }

    public long getSelectedByteSize() {
        if (mReason == Reason.skipped)
            return 1;

        long size = 0;
        if (mChildData != null) {
            // Free-space and complete-erase rows count their whole total, whichever objects are
            // selected.
            if (mType == GroupItem.Type.freespace || mType == GroupItem.Type.completeErase) {
                size = getTotalByteSize();
            } else {
                // Otherwise sums Storage.getObjectSize over the selected objects of every section;
                // for example, selected objects of 100 and 250 bytes give 350.
                for (ChildObject childObjectCollection : mChildData) {
                    for (Object object : childObjectCollection.getSelectedData()) {
                        size += Storage.getObjectSize(mType, object);
                    }
                }
            }
        }
        return size;
    }

    public int getChildItemCount() {
        int counter = 0;
        if (mChildData != null) {
            for (ChildObject childObjectCollection : mChildData) {
                counter += childObjectCollection.getItemCount();
            }
        }
        return counter;
    }

    public int getSelectedChildItemCount() {
        int counter = 0;
        if (mChildData != null) {
            for (ChildObject childObjectCollection : mChildData) {
                counter += childObjectCollection.getSelectedItemCount();
            }
        }
        return counter;
    }

    public boolean hasSelectedChildItems() {
        // Also true for a skipped row that selectAll flagged, even though it has no objects.
        return scanButSelected || getSelectedChildItemCount() > 0;
    }

    public String[] getPermission() {
        return mPermission;
    }

    public void setReason(Reason reason) {
        mReason = reason;
    }

    public void setChildData(ChildObject[] childData) {
        // Counts objects, not sections, so an array of empty sections counts as nothing found. In
        // that case the previous data, size and header text are replaced as well.
        if (sizeOf(childData) > 0) {
            // Storage.getChildItemSize supplies the total, which also goes into the header in
            // human-readable form.
            size = Storage.getChildItemSize(mType, childData);
            mChildHeader.setHeaderText(Storage.humanReadableByteCount(size));
            mChildData = childData;
            // Overwrites any earlier reason, skipped included.
            setReason(Reason.success);
        } else {
            size = 0;
            mChildHeader.setHeaderText(Storage.humanReadableByteCount(size));
            // The array is still stored, so getChildData returns these empty sections rather than
            // the old data.
            mChildData = childData;
            setReason(Reason.nothingFound);
        }
    }

    public GroupItem.Type getType() {
        return mType;
    }

    /**
     * Counts objects across all sections, and returns 0 for null. Example: sections holding 3 and
     * 0 objects give 3, while two empty sections give 0.
     */
    public static int sizeOf(ChildObject[] childDataArray) {
        if (childDataArray == null) {
            return 0;
        }

        int length = 0;
        for (ChildObject childData : childDataArray) {
            length += childData.getItemCount();
        }
        return length;
    }

    public void setScanning() {
        // remove drops only the first match while add always appends, so two setScanning calls
        // need two setScanned calls before iScanning turns false.
        mStatusHistory.remove(GroupItem.Status.shouldScan);
        mStatusHistory.add(GroupItem.Status.isScanning);
    }

    public void setScanned() {
        // A finished scan drops the flag recorded for a skipped row.
        scanButSelected = false;
        mStatusHistory.remove(GroupItem.Status.isScanning);
        mStatusHistory.add(GroupItem.Status.hasScanned);
    }

    public boolean iScanning() {
        return mStatusHistory.contains(GroupItem.Status.isScanning);
    }

    public boolean shouldScan() {
        // Follows the reason, not the status list: only a skipped row reports that it should be
        // scanned.
        return mReason == Reason.skipped;
    }

    public boolean isOpenable() {
        return mOpenable;
    }

    public void selectAll() {
        // A skipped row has no objects, so only the flag records the choice.
        if (getReason() == Reason.skipped) {
            scanButSelected = true;
        } else {
            if (mChildData != null) {
                for (ChildObject childObjectCollection : mChildData) {
                    childObjectCollection.selectAll();
                }
            }
        }
    }

    public void unselectAll() {
        if (getReason() == Reason.skipped) {
            scanButSelected = false;
        } else {
            if (mChildData != null) {
                for (ChildObject childObjectCollection : mChildData) {
                    childObjectCollection.unselectAll();
                }
            }
        }
    }

    public ArrayList<Object> getSelectedData() {
        // Builds a new list on each call, filling it section by section in order.
        ArrayList<Object> objects = new ArrayList<>();
        if (mChildData != null) {
            for (ChildObject childObjectCollection : mChildData) {
                objects.addAll(childObjectCollection.getSelectedData());
            }
        }
        return objects;
    }

    /**
     * A titled section of found objects with its own selection list. The selection holds the
     * objects themselves, so it belongs to this instance, and new instances start with nothing
     * selected.
     */
    public static class ChildObject {
        private final String title;
        public final Object[] objects;
        /**
         * Selected objects; can hold duplicates, because select does not check.
         */
        private final ArrayList<Object> selectedData = new ArrayList<>();

        public ChildObject(String title, Object[] objects) {
            this.title = title;
            this.objects = objects;
        }

        public String getTitle() {
            return title;
        }

        public Object getObject(int index) {
            // No bounds or null check here; getChildData(int, int) checks the index first.
            return objects[index];
        }

        public Object[] getObjects() {
            return objects;
        }

        public void selectAll() {
            // Clearing first keeps repeated selectAll calls from adding duplicates.
            unselectAll();
            if (objects != null)
                selectedData.addAll(Arrays.asList(objects));
        }

        public void unselectAll() {
            selectedData.clear();
        }

        public int getItemCount() {
            if (objects != null) {
                return objects.length;
            } else {
                return 0;
            }
        }

        public int getSelectedItemCount() {
            return selectedData.size();
        }

        public ArrayList<Object> getSelectedData() {
            // Live list, so changes made through it change the selection.
            return selectedData;
        }

        public void select(Object object) {
            // No duplicate check: selecting one object twice counts twice in getSelectedItemCount.
            selectedData.add(object);
        }

        public void unselect(Object object) {
            // Removes only one occurrence.
            if (selectedData.contains(object))
                selectedData.remove(object);
        }

        @Override
        public String toString() {
            return title + ": " + objects.length;
        }
    }

    /**
     * Outcome of a row. Each value carries a string resource id, which toString(Context) resolves.
     */
    public enum Reason {
        missingPermission(R.string.missing_permissions),
        nothingFound(R.string.nothing_found),
        notBought(R.string.requires_premium),
        notSupported(R.string.not_supported),
        success(R.string.success),
        skipped(R.string.skipped);

        private final int reason;

        Reason(int reason) {
            this.reason = reason;
        }

        public int toInt() {
            return reason;
        }

        public String toString(Context context) {
            return context.getString(toInt());
        }
    }
}
