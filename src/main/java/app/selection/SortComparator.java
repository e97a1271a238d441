/*
 * Orders list items for a FileSortTask by name, modification time or size. How each item is read
 * depends on the runtime type of a sample object given at construction. Every comparison first
 * checks the task's cancelled flag and throws CancellationException when it is set, which is how
 * cancelTasks stops a sort in progress. Media items are compared through File objects built from
 * their paths, contacts always by name, and unknown types compare as equal.
 */
package app.selection;

import app.contacts.Contact;
import app.fileselector.FileSortTask;
import media.AudioItem;
import media.ImageItem;
import media.VideoItem;
import app.tasks.TextHolder;
import util.EnumHelper;

import java.io.File;
import java.util.Comparator;
import java.util.concurrent.CancellationException;

public final class SortComparator implements Comparator {
    /**
     * The cancelled flag is read on every compare call, so setting it stops the sort at its next
     * comparison.
     */
    public final FileSortTask cancelToken;
    /**
     * Only the type of this object is used. Both arguments are cast to that type, so a list that
     * mixes types fails with ClassCastException.
     */
    public final Object comp;
    public final int sortBy;

    public SortComparator(FileSortTask cancelToken, Object comp, int sortBy) {
        this.cancelToken = cancelToken;
        this.comp = comp;
        this.sortBy = sortBy;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        if (this.cancelToken.cancelled) {
            // The exception propagates out of whichever sort call uses this comparator.
            throw new CancellationException("Sorting got cancelled");
        }
        Object object = this.comp;
        int result;
        // Ordinal 1 sorts by date, 2 by size, anything else by name.
        if (object instanceof File) {
            File lhs = (File) o1;
            File rhs = (File) o2;
            switch (EnumHelper.ordinal(this.sortBy)) {
                case 1: {
                    // Long.compare gives ascending order: older timestamps and smaller sizes come
                    // first.
                    result = Long.compare(lhs.lastModified(), rhs.lastModified());
                    break;
                }
                case 2: {
                    result = Long.compare(lhs.length(), rhs.length());
                    break;
                }
                default: {
                    // The comparison ignores case, so "apple" sorts before "Banana".
                    result = lhs.getName().compareToIgnoreCase(rhs.getName());
                }
            }
        } else if (object instanceof TextHolder) {
            TextHolder lhs = (TextHolder) o1;
            TextHolder rhs = (TextHolder) o2;
            switch (EnumHelper.ordinal(this.sortBy)) {
                case 1: {
                    // A TextHolder is compared on its source's time and size, and on its displayed
                    // text for names.
                    result = Long.compare(lhs.source.lastModified(), rhs.source.lastModified());
                    break;
                }
                case 2: {
                    result = Long.compare(lhs.source.length(), rhs.source.length());
                    break;
                }
                default: {
                    result = lhs.getText().compareToIgnoreCase(rhs.getText());
                }
            }
        } else if (object instanceof AudioItem) {
            AudioItem item1 = (AudioItem) o1;
            AudioItem item2 = (AudioItem) o2;
            // Each comparison builds new File objects and queries the filesystem, so time and size
            // reads repeat for every pair compared.
            File lhs = new File(item1.path);
            File rhs = new File(item2.path);
            switch (EnumHelper.ordinal(this.sortBy)) {
                case 1: {
                    result = Long.compare(lhs.lastModified(), rhs.lastModified());
                    break;
                }
                case 2: {
                    result = Long.compare(lhs.length(), rhs.length());
                    break;
                }
                default: {
                    result = lhs.getName().compareToIgnoreCase(rhs.getName());
                }
            }
        } else if (object instanceof VideoItem) {
            VideoItem item1 = (VideoItem) o1;
            VideoItem item2 = (VideoItem) o2;
            File lhs = new File(item1.path);
            File rhs = new File(item2.path);
            switch (EnumHelper.ordinal(this.sortBy)) {
                case 1: {
                    result = Long.compare(lhs.lastModified(), rhs.lastModified());
                    break;
                }
                case 2: {
                    result = Long.compare(lhs.length(), rhs.length());
                    break;
                }
                default: {
                    result = lhs.getName().compareToIgnoreCase(rhs.getName());
                }
            }
        } else if (object instanceof ImageItem) {
            ImageItem item1 = (ImageItem) o1;
            ImageItem item2 = (ImageItem) o2;
            File lhs = new File(item1.path);
            File rhs = new File(item2.path);
            switch (EnumHelper.ordinal(this.sortBy)) {
                case 1: {
                    result = Long.compare(lhs.lastModified(), rhs.lastModified());
                    break;
                }
                case 2: {
                    result = Long.compare(lhs.length(), rhs.length());
                    break;
                }
                default: {
                    result = lhs.getName().compareToIgnoreCase(rhs.getName());
                }
            }
        } else if (object instanceof Contact) {
            Contact lhs = (Contact) o1;
            Contact rhs = (Contact) o2;
            EnumHelper.ordinal(this.sortBy);
            // Contacts are always ordered by name, whatever sortBy holds.
            result = lhs.name.compareToIgnoreCase(rhs.name);
        } else {
            // Unknown types compare as equal, which keeps their relative order under a stable
            // sort.
            result = 0;
        }

        return result;
    }
}
