/*
 * Lists the entries of the public Downloads directory, sorted by name ignoring case, as one
 * ChildObject, and sets the category size through Storage.childDataSize. It uses a static result
 * list that search clears before each scan. get uses the same standard-package upgrade gate as the
 * other file-based sources.
 */
package com.renneza.ishredder.SearchMethods.Data;

import android.content.Context;
import android.os.Environment;
import androidx.core.content.ContextCompat;

import com.renneza.ishredder.MyApplication;
import com.renneza.ishredder.R;
import com.renneza.ishredder.SearchMethods.Adapters.ChildData;
import com.renneza.ishredder.SearchMethods.Adapters.ChildHeader;
import com.renneza.ishredder.Storage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

class Downloads {
    /**
     * This list is shared across calls; it is cleared and refilled by each search, and the
     * ChildObject receives a new array made from it.
     */
    private static ArrayList<File> found_DownloadedFiles = new ArrayList<>();

    public static ChildData get(Context context) {
        ChildData childData = new ChildData();

        childData.type = ChildData.Type.DownloadFolder;
        childData.header = new ChildHeader(ContextCompat.getDrawable(context, R.mipmap.ic_download),
                context.getResources().getString(R.string.child_downloads),
                context.getResources().getString(R.string.child_slidingtitle_downloads));

        if (MyApplication.getOriginalPackageName(context).equals(MyApplication.STANDARD_PACKAGE_NAME)) {
            if (!MyApplication.hasProfessionalUpgrade(context) && !MyApplication.hasEnterpriseUpgrade(context) && !MyApplication.hasMilitaryUpgrade(context))
                childData.reason = R.string.empty;
            else
                childData.data = new ChildData.ChildObject[]{search(context)};
        } else {
            childData.data = new ChildData.ChildObject[]{search(context)};
        }

        // Size is computed after data is chosen, and enabled then depends on that size being
        // nonzero.
        childData.size = Storage.childDataSize(childData);
        childData.enabled = childData.size() != 0;
        return childData;
    }

    private static ChildData.ChildObject search(Context context) {
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        found_DownloadedFiles.clear();
        // Clearing must come before the scan, otherwise entries from the previous search would
        // appear again.
        searchRecursive(downloads);

        // Example: the names "b.txt" and "A.zip" sort as "A.zip", then "b.txt".
        Collections.sort(found_DownloadedFiles, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                return
                        (f1.getName()).compareToIgnoreCase(f2.getName());
            }
        });

        return new ChildData.ChildObject(context.getResources().getString(R.string.child_downloads), found_DownloadedFiles.toArray());
    }

    /**
     * searchRecursive adds only the direct children, files and folders alike, without descending
     * into folders. Example: a Downloads folder holding a.pdf and a folder Photos adds those two
     * entries but nothing inside Photos.
     */
    private static void searchRecursive(File file) {
        // listFiles returns null when the path is not a readable directory, in which case nothing
        // is added.
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                found_DownloadedFiles.add(f);
            }
        }
    }
}
