/*
 * Finds folders under external storage that hold nothing, or only a .nomedia file, or only a chain
 * of such folders, and wraps them in one ChildData entry. get builds the header and runs search
 * only when the package name differs from the standard one or one of the three upgrade checks
 * passes; otherwise it records a reason instead of data. search resets the static result list and
 * walks the tree through searchRecursive. That walk hands each empty folder to
 * parentFolderRecursive, which climbs to the topmost folder of the empty chain, and the results
 * are then sorted by name.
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

class EmptyFolders {
    public static ChildData get(Context c) {
        ChildData childData = new ChildData();
        childData.type = ChildData.Type.EmptyFolder;
        childData.header =
                new ChildHeader(
                        ContextCompat.getDrawable(c, R.mipmap.ic_directories),
                        c.getResources().getString(R.string.child_emptyfolders),
                        c.getResources().getString(R.string.child_slidingtitle_emptyfolders)
                );
        // Under the standard package name, search runs only with one of the upgrades; without one,
        // data stays unset and only reason is set.
        if (MyApplication.getOriginalPackageName(c).equals(MyApplication.STANDARD_PACKAGE_NAME)) {
            if (MyApplication.hasProfessionalUpgrade(c) || MyApplication.hasEnterpriseUpgrade(c) || MyApplication.hasMilitaryUpgrade(c)) {
                childData.data = new ChildData.ChildObject[]{search(c)};
            } else {
                childData.reason = R.string.empty;
            }
        } else {
            childData.data = new ChildData.ChildObject[]{search(c)};
        }
        childData.size = Storage.childDataSize(childData);
        childData.enabled = childData.size() != 0;
        return childData;
    }

    // Empty Folders
    private static ArrayList<File> found_EmptyFolders = new ArrayList<>();

    // Walks up while the parent holds nothing else, then records the topmost empty folder
    private static void parentFolderRecursive(File dir) {
        File parent = dir.getParentFile();
        if (parent.isDirectory()) {
            File[] files = parent.listFiles();
            if (files != null) {
                // Climbing stops once the parent holds other entries or is the storage root
                // itself; e.g. with root/a holding only an empty b, the call on b climbs to a,
                // whose parent is the root, so a is recorded rather than b.
                if (files.length > 1 || parent.equals(Environment.getExternalStorageDirectory())) {
                    // A folder that no longer exists is not recorded.
                    if (dir.exists()) {
                        found_EmptyFolders.add(dir);
                    }
                } else {
                    parentFolderRecursive(parent);
                }
            }
        }
    }

    private static ChildData.ChildObject search(Context c) {
        File dir = Environment.getExternalStorageDirectory();

        // The list is static, so clearing it here drops the results of the previous search.
        found_EmptyFolders.clear();
        searchRecursive(dir);

        // Sorting uses the name alone, not the path; Collections.sort is stable, so folders with
        // equal names keep their walk order.
        Collections.sort(found_EmptyFolders, new Comparator<File>() {
            public int compare(File left, File right) {
                return left.getName().compareToIgnoreCase(right.getName());
            }
        });

        return new ChildData.ChildObject(c.getResources().getString(R.string.child_emptyfolders), found_EmptyFolders.toArray());
    }

    private static void searchRecursive(File dir) {
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                // An empty folder starts the climb from itself.
                if (files.length == 0) {
                    parentFolderRecursive(dir);
                } else if (files.length == 1) {
                    for (File child : files) {
                        if (child.isDirectory()) {
                            searchRecursive(child);
                        } else {
                            // A folder whose only entry is a .nomedia file, in any letter case,
                            // counts as empty; a folder holding any other single file is left out.
                            if (child.getName().toLowerCase().equals(".nomedia")) {
                                parentFolderRecursive(dir);
                            }
                        }
                    }
                } else {
                    // With several entries each one is walked; plain files fail the isDirectory
                    // test and are ignored.
                    for (File child : files) {
                        searchRecursive(child);
                    }
                }
            }
        }
    }
}
