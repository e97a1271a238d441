/*
 * Supplies the per-mode ordering that FileSortTask applies to a FileListing. Both entries are
 * reduced to the same four values before the mode picks one comparison. A cancelled task stops the
 * sort on the next comparison by throwing.
 */
package app.fileselector;

import java.io.File;
import java.util.Comparator;
import java.util.concurrent.CancellationException;

import app.tasks.TextHolder;
import util.EnumHelper;
import documents.TextProvider;

/**
 * Compares File or TextHolder entries by the key EnumHelper.ordinal(sortMode) selects: 1 is last modified, 2 is
 * size, 3 puts directories first, and anything else is name ignoring case.
 */
public final class SortComparator implements Comparator {
    public final FileSortTask owner;
    public final int sortMode;

    public SortComparator(FileSortTask fileSortTask, int sortMode) {
        this.owner = fileSortTask;
        this.sortMode = sortMode;
    }

    @Override
    public final int compare(Object first, Object second) {
        if (this.owner.cancelled) {
            throw new CancellationException("Sorting got cancelled");
        }
        // These defaults, together with those in the last branches, make an entry that is neither
        // File nor TextHolder look like a directory with an empty name, size 0 and time 0.
        String otherName = "";
        long otherLastModified = 0L;
        String name;
        long length;
        long lastModified;
        int isDirectory;
        if (first instanceof File) {
            File file = (File) first;
            name = file.getName();
            length = file.length();
            lastModified = file.lastModified();
            isDirectory = file.isDirectory() ? 1 : 0;
        } else if (first instanceof TextHolder) {
            TextHolder textHolder = (TextHolder) first;
            TextProvider textProvider = textHolder.source;
            name = textHolder.getText();
            length = textProvider.length();
            lastModified = textProvider.lastModified();
            isDirectory = textProvider.isDirectory() ? 1 : 0;
        } else {
            name = "";
            length = 0L;
            lastModified = 0L;
            isDirectory = 1;
        }
        int otherIsDirectory;
        long otherLength;
        if (second instanceof File) {
            File file2 = (File) second;
            otherName = file2.getName();
            otherLength = file2.length();
            otherLastModified = file2.lastModified();
            otherIsDirectory = file2.isDirectory() ? 1 : 0;
        } else if (second instanceof TextHolder) {
            TextHolder textHolder2 = (TextHolder) second;
            TextProvider textProvider2 = textHolder2.source;
            otherName = textHolder2.getText();
            otherLength = textProvider2.length();
            otherLastModified = textProvider2.lastModified();
            otherIsDirectory = textProvider2.isDirectory() ? 1 : 0;
        } else {
            otherLength = 0L;
            otherIsDirectory = 1;
        }
        // Any tie returns 0, and Collections.sort keeps tied entries in their prior order, which
        // FileSortTask relies on for its name-then-key sort.
        switch (EnumHelper.ordinal(this.sortMode)) {
            case 1:
                // Sorts by ascending time, so an entry modified at 1000 comes before one modified
                // at 2000.
                return Long.compare(lastModified, otherLastModified);
            case 2:
                // Sorts by ascending size, so 10 bytes comes before 2000 bytes.
                return Long.compare(length, otherLength);
            case 3:
                // The arguments are swapped so directories come first: a directory (1) against a
                // file (0) gives compare(0, 1) = -1.
                return Integer.compare(otherIsDirectory, isDirectory);
            default:
                return name.compareToIgnoreCase(otherName);
        }
    }
}
