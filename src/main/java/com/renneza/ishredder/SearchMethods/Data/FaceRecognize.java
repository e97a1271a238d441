/*
 * Collects every file under the .face folder at the root of external storage into one viewable
 * ChildData entry. Access is gated by package name and upgrades in the same way as the other
 * entries. search resets the static list, walks the folder depth-first through searchRecursive,
 * drops a lone placeholder result, and sorts by name ignoring case.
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

class FaceRecognize {
    public static ChildData get(Context c) {
        ChildData childData = new ChildData();
        childData.type = ChildData.Type.FaceRecognize;
        childData.header =
                new ChildHeader(
                        ContextCompat.getDrawable(c, R.mipmap.ic_faciel_recognitions),
                        c.getResources().getString(R.string.child_facialrecognitions),
                        c.getResources().getString(R.string.child_slidingtitle_facialrecognitions)
                );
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
        childData.viewable = true;
        return childData;
    }

    // Facial Recognitions
    private static ArrayList<File> found_Faces = new ArrayList<>();

    private static ChildData.ChildObject search(Context c) {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), ".face");

        found_Faces.clear();
        searchRecursive(mediaStorageDir);

        // When .face is missing or is not a folder, searchRecursive adds that path itself as a
        // file, and length() is 0 for a missing file; this check removes that single entry so the
        // result is empty. An empty plain file named .face is dropped the same way.
        if (found_Faces.size() == 1) {
            try {
                if (found_Faces.get(0).getName().equals(".face") && found_Faces.get(0).length() == 0) {
                    found_Faces.clear();
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        // Sorting uses the file name only, so files from different subfolders are interleaved.
        Collections.sort(found_Faces, new Comparator<File>() {
            public int compare(File left, File right) {
                return left.getName().compareToIgnoreCase(right.getName());
            }
        });

        return new ChildData.ChildObject(c.getResources().getString(R.string.child_facialrecognitions), found_Faces.toArray());
    }

    /**
     * Any path that is not a directory is added, even one that does not exist; a directory whose
     * listing returns null is skipped.
     */
    private static void searchRecursive(File file) {
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null)
                for (File child : files)
                    searchRecursive(child);
        } else {
            found_Faces.add(file);
        }
    }
}
