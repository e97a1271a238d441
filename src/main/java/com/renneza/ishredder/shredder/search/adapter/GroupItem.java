/*
 * A category row that owns the ChildItem rows beneath it and a list of Status flags for its state.
 * The constructor always marks the row activated, and setChildItems later keeps that flag only
 * while at least one child ended in success or skipped. shouldCheck derives the row's checked
 * state from its children's selections. The scan methods move a shouldScan entry to isScanning and
 * then to hasScanned.
 */
package com.renneza.ishredder.shredder.search.adapter;

import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.RecyclerView;

import com.projectstar.ishredder.android.standard.R;

import java.util.ArrayList;

public class GroupItem extends ListItem {
    /**
     * ViewHolder set from outside for this row.
     */
    private RecyclerView.ViewHolder mGroupHolder;

    private final Type mType;
    private final Header mGroupHeader;

    /**
     * Null until setChildItems is called; getChildItemCount and hasItems treat null as zero.
     */
    private ChildItem[] mChildItems;
    /**
     * Flags in the order added. setChildItems keeps isActivated to a single entry, but the scan
     * flags can repeat.
     */
    private final ArrayList<Status> mStatusHistory = new ArrayList<>();

    public GroupItem(Type itemType, Header groupHeader) {
        mType = itemType;
        mGroupHeader = groupHeader;
        mStatusHistory.add(Status.isActivated);

        setViewType(ViewType.Group);
    }

    public GroupItem(Type itemType, Header groupHeader, boolean shouldScan) {
        mType = itemType;
        mGroupHeader = groupHeader;
        mStatusHistory.add(Status.isActivated);
        // shouldScan is added only on request; setScanning later swaps it for isScanning.
        if (shouldScan)
            mStatusHistory.add(Status.shouldScan);

        setViewType(ViewType.Group);
    }

    public void setGroupHolder(RecyclerView.ViewHolder holder) {
        this.mGroupHolder = holder;
    }

    public Header getGroupHeader() {
        return mGroupHeader;
    }

    public RecyclerView.ViewHolder getGroupHolder() {
        return mGroupHolder;
    }

    public ArrayList<Status> getStatusHistory() {
        // Returns the live list, so changes through it take effect directly. No method here adds
        // isExpanded, so this list is the only way it gets in.
        return mStatusHistory;
    }

    public ChildItem[] getChildItems() {
        return mChildItems;
    }

    public ChildItem getChildItem(int i) {
        // No null or range check, unlike getChildItemCount.
        return mChildItems[i];
    }

    public int getChildItemCount() {
        return mChildItems == null ? 0 : mChildItems.length;
    }

    public boolean hasItems() {
        return mChildItems != null && getChildItemCount() > 0;
    }

    public Type getType() {
        return mType;
    }

    public void setChildItems(ChildItem[] childItems) {
        // childItems must be non-null, because the loop below iterates it.
        mChildItems = childItems;

        int counter = 0;
        // Counts the children whose reason is neither success nor skipped, such as nothingFound or
        // missingPermission.
        for (ChildItem childItem : childItems) {
            if (childItem.getReason() != ChildItem.Reason.success && childItem.getReason() != ChildItem.Reason.skipped)
                counter++;
        }

        // The row stays activated unless every child failed. For 3 children with one success and
        // two nothingFound, 2 differs from 3, so it stays activated. If all three are
        // nothingFound, 3 equals 3 and it is deactivated. An empty array gives 0 = 0 and also
        // deactivates.
        if (counter != getChildItemCount()) {
            // The contains check keeps isActivated from being added twice.
            if (!mStatusHistory.contains(Status.isActivated))
                mStatusHistory.add(Status.isActivated);
        } else {
            mStatusHistory.remove(Status.isActivated);
        }
    }

    public void setScanning() {
        // Same first-match remove and plain append as in ChildItem, so scan calls must come in
        // pairs.
        mStatusHistory.remove(Status.shouldScan);
        mStatusHistory.add(Status.isScanning);
    }

    public void setScanned() {
        mStatusHistory.remove(Status.isScanning);
        mStatusHistory.add(Status.hasScanned);
    }

    public boolean iScanning() {
        return mStatusHistory.contains(Status.isScanning);
    }

    public boolean shouldScan() {
        return mStatusHistory.contains(Status.shouldScan);
    }

    public boolean isExpanded() {
        return mStatusHistory.contains(Status.isExpanded);
    }

    public boolean isActivated() {
        return mStatusHistory.contains(Status.isActivated);
    }

    public boolean shouldCheck() {
        // Without children there is nothing to check.
        if (mChildItems == null)
            return false;

        ArrayList<Integer> values = new ArrayList<>();
        for (ChildItem childItem : mChildItems) {
            // A success child counts as checked only when all its objects are selected; one with
            // no data has 0 of 0 and counts as checked.
            if (childItem.getReason() == ChildItem.Reason.success) {
                values.add(childItem.getSelectedChildItemCount() == childItem.getChildItemCount() ? 1 : 0);
            } else if (childItem.getReason() == ChildItem.Reason.skipped) {
                values.add(childItem.hasSelectedChildItems() ? 1 : 0);
            }
        }
        // True only when at least one child contributed and none was unchecked. Example: success 3
        // of 3, skipped with the flag, and nothingFound give [1, 1], so true; with 2 of 3 selected
        // it is [0, 1], so false.
        return values.size() > 0 && !values.contains(0);
    }

    /**
     * Category kinds, each with title and description string resource ids; a description of 0
     * marks a kind without one.
     */
    public enum Type {
        file(R.string.files, 0),
        apk(R.string.apk, R.string.akp_desc),
        download(R.string.downloads, R.string.downloads_desc),
        emptyFolder(R.string.emptyfolders, 0),
        whatsapp(R.string.whatsapp, R.string.whatsapp_desc),
        freespace(R.string.freespace, R.string.freespace_desc),
        completeErase(
                R.string.complete_erase,
                R.string.complete_erase_desc),
        privacy(R.string.privacy, 0),
        contacts(R.string.contacts, R.string.contacts_desc),
        calllog(R.string.callog, R.string.callog_desc),
        sms(R.string.sms, R.string.sms_desc),
        clipboard(R.string.clipboard, R.string.clipboard_desc),
        photos(R.string.photos, R.string.photos_desc),
        music(R.string.music, R.string.music_desc),
        videos(R.string.videos, R.string.videos_desc),
        cache(R.string.cache, 0),
        faceRecognize(
                R.string.child_facialrecognitions,
                0),
        appResidues(R.string.child_appleftovers, 0),
        thumbnails(R.string.thumbnails,
                R.string.thumbnails_desc);

        private final int title, description;

        Type(int title, int description) {
            this.title = title;
            this.description = description;
        }

        public int getTitle() {
            return title;
        }

        public int getDescription() {
            return description;
        }
    }

    /**
     * Flags kept in the status lists of GroupItem and ChildItem.
     */
    public enum Status {
        shouldScan,
        isScanning,
        hasScanned,
        isExpanded,
        isActivated
    }

    /**
     * Image and title are fixed at construction. Only the text changes, and ChildItem.setChildData
     * rewrites it with a formatted byte count.
     */
    public static class Header {
        private final Drawable headerImage;
        private final String headerTitle;
        private String headerText = "";

        public Header(Drawable headerImage, String headerTitle) {
            this.headerImage = headerImage;
            this.headerTitle = headerTitle;
        }

        public Header(Drawable headerImage, String headerTitle, String headerText) {
            this.headerImage = headerImage;
            this.headerTitle = headerTitle;
            this.headerText = headerText;
        }

        public Drawable getHeaderImage() {
            return headerImage;
        }

        public String getHeaderTitle() {
            return headerTitle;
        }

        public String getHeaderText() {
            return headerText;
        }

        public void setHeaderText(String headerText) {
            this.headerText = headerText;
        }
    }
}
