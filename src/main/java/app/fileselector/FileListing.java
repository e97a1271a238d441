/*
 * Holds one folder's entries, either File objects or TextHolder wrappers of a document tree. It
 * also holds a name-to-child-count cache that a loader fills, and filter narrows the entries by
 * typed text.
 */
package app.fileselector;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import app.billing.AppUtils;
import app.tasks.TextHolder;
import documents.TextProvider;

public final class FileListing {
    public final HashMap cache = new HashMap();
    public final ArrayList files;

    public FileListing(File startingDirectory, boolean showHiddenFiles) {
        // Copying the array into an ArrayList gives a list that can grow and shrink.
        this.files = new ArrayList(Arrays.asList(AppUtils.listFilesFiltered(startingDirectory, false, showHiddenFiles)));
    }

    public FileListing(TextProvider doc, String fileType, boolean showHiddenFiles) {
        TextHolder holder = new TextHolder(doc, fileType);
        this.files = new ArrayList(Arrays.asList(AppUtils.listChildDocuments(holder, showHiddenFiles)));
    }

    public final ArrayList filter(String typed) {
        ArrayList all = this.files;
        // Null or blank text returns the backing list itself, not a copy, so FileSortTask sorts
        // the files in place through filter(null).
        if (typed == null || typed.trim().isEmpty()) {
            return all;
        }
        ArrayList filtered = new ArrayList();
        for (Object item : all) {
            try {
                if (item instanceof File) {
                    if (((File) item).getName().toLowerCase().contains(typed.toLowerCase())) {
                        filtered.add(item);
                    }
                } else {
                    if ((item instanceof TextHolder) && ((TextHolder) item).getText().toLowerCase().contains(typed.toLowerCase())) {
                        filtered.add(item);
                    }
                }
            } catch (Throwable t) {
            }
        }
        return filtered;
    }
}
