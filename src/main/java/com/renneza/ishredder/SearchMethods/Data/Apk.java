/*
 * Builds the result group for installer files. get fills the header, then checks the edition: the
 * standard package with none of the three upgrades gets the empty reason and no data, and every
 * other case runs search. search empties the static list, lets searchRecursive walk the storage
 * tree and append to it, sorts the list by name and wraps it as a single ChildObject. The list is
 * state shared by both methods, and it only holds this scan's files between the clear and the
 * wrap.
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

/**
 * Lists the installer files (.apk) on the primary external storage. The Android folder, which
 * holds the apps' own data, is not entered.
 */
class Apk {
    private static ArrayList<File> found_ApkFiles = new ArrayList<>();

    public static ChildData get(Context context) {
        ChildData childData = new ChildData();

        childData.type = ChildData.Type.Apk;
        childData.header = new ChildHeader(ContextCompat.getDrawable(context, R.mipmap.ic_file),
                context.getResources().getString(R.string.child_apk),
                context.getResources().getString(R.string.child_slidingtitle_apk));

        if (MyApplication.getOriginalPackageName(context).equals(MyApplication.STANDARD_PACKAGE_NAME)) {
            if (!MyApplication.hasProfessionalUpgrade(context) && !MyApplication.hasEnterpriseUpgrade(context) && !MyApplication.hasMilitaryUpgrade(context))
                childData.reason = R.string.empty;
            else
                childData.data = new ChildData.ChildObject[]{search(context)};
        } else {
            childData.data = new ChildData.ChildObject[]{search(context)};
        }

        childData.size = Storage.childDataSize(childData);
        childData.enabled = childData.size() != 0;
        return childData;
    }

    private static ChildData.ChildObject search(Context context) {
        // Cleared first so files from an earlier scan are not reported twice.
        found_ApkFiles.clear();
        // The walk starts at the storage root and goes as deep as the folders go.
        searchRecursive(Environment.getExternalStorageDirectory());

        Collections.sort(found_ApkFiles, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // Names are compared ignoring case, so "b.apk" sorts after "A.apk".
                return (f1.getName()).compareToIgnoreCase(f2.getName());
            }
        });

        return new ChildData.ChildObject(context.getResources().getString(R.string.child_apk), found_ApkFiles.toArray());
    }

    private static void searchRecursive(File dir) {
        // listFiles gives null for a folder that cannot be read, and that folder is then skipped.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    // The name is checked at every depth, so any folder called exactly Android is
                    // skipped, not only the top one.
                    if (!f.getName().equals("Android"))
                        searchRecursive(f);
                } else if (f.getName().toLowerCase().endsWith(".apk")) {
                    found_ApkFiles.add(f);
                }
            }
        }
    }
}
