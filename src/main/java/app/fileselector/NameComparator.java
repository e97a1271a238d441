/*
 * Compares listing entries by name, ignoring case, for FileSortTask. An entry that is neither File
 * nor TextHolder counts as an empty name and so sorts first. Each call throws
 * CancellationException once the task is cancelled, which stops Collections.sort.
 */
package app.fileselector;

import java.io.File;
import java.util.Comparator;
import java.util.concurrent.CancellationException;

import app.tasks.TextHolder;

public final class NameComparator implements Comparator {
    public final FileSortTask owner;

    public NameComparator(FileSortTask fileSortTask) {
        this.owner = fileSortTask;
    }

    @Override
    public final int compare(Object first, Object second) {
        String name;
        if (this.owner.cancelled) {
            throw new CancellationException("Sorting got cancelled");
        }
        if (first instanceof File) {
            name = ((File) first).getName();
        } else {
            name = first instanceof TextHolder ? ((TextHolder) first).getText() : "";
        }
        if (second instanceof File) {
            return name.compareToIgnoreCase(((File) second).getName());
        }
        if (!(second instanceof TextHolder)) {
            return name.compareToIgnoreCase("");
        }
        return name.compareToIgnoreCase(((TextHolder) second).getText());
    }
}
