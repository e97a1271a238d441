/*
 * Collects every file below the ".face" folder at the root of external storage, plus each empty
 * subfolder below it, as one result entry. get checks purchase, permission and the active flag in
 * that order and either scans synchronously or records a reason. start runs the same search on the
 * thread pool through Search and reports start and finish to the SearchChildListener listener.
 * Results are de-duplicated and sorted by name ignoring case.
 */
package com.renneza.ishredder.shredder.search.data.files;

import android.Manifest;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.Permission;
import com.renneza.ishredder.SearchChildListener;
import com.renneza.ishredder.Storage;
import com.renneza.ishredder.shredder.search.adapter.ChildItem;
import com.renneza.ishredder.shredder.search.adapter.GroupItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * Class should search for facial recognition(s) on the Android FileSystem.
 */
public class FaceRecognize extends SearchChildListener {
    private Context context;
    private Search searchProcess;

    public FaceRecognize(Context context) {
        this.context = context;
    }

    /**
     * notBought wins over missingPermission; with both granted, active picks between a synchronous
     * scan and skipped.
     */
    public static ChildItem get(Context context, boolean active, boolean isPro) {
        final ChildItem childItem = new ChildItem(GroupItem.Type.faceRecognize, new GroupItem.Header(ContextCompat.getDrawable(context, R.mipmap.ic_facial_recognitions), context.getString(R.string.child_facialrecognitions)), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, true);
        if (!isPro) {
            childItem.setReason(ChildItem.Reason.notBought);
        } else if (Permission.has(context, childItem.getPermission())) {
            if (active) {
                childItem.setChildData(new ChildItem.ChildObject[]{search(context)});
            } else {
                childItem.setReason(ChildItem.Reason.skipped);
            }
        } else {
            childItem.setReason(ChildItem.Reason.missingPermission);
        }
        return childItem;
    }

    public static ChildItem.ChildObject search(Context context) {
        // true marks only this top-level call, so an existing but empty ".face" folder is not
        // listed itself.
        ArrayList<String> paths = searchRecursive(new File(Environment.getExternalStorageDirectory(), ".face"), true);
        // Repeated paths are dropped through the HashSet, then the list is sorted since the set
        // has no order.
        List<String> uniquePaths = new ArrayList<>(new HashSet(paths));
        Collections.sort(uniquePaths, new Comparator<String>() {
            @Override
            public int compare(String first, String second) {
                return Storage.nameFromPath(first).compareToIgnoreCase(Storage.nameFromPath(second));
            }
        });
        return new ChildItem.ChildObject(context.getString(R.string.child_facialrecognitions), uniquePaths.toArray());
    }

    /**
     * Files are leaves and are always added; a folder with entries is descended, and a folder that
     * is empty or cannot be listed is added only below the top level. Example: ".face/a" empty and
     * ".face/b.dat" give both paths.
     */
    private static ArrayList<String> searchRecursive(File folder, boolean isRecursion) {
        ArrayList<String> paths = new ArrayList<>();
        if (folder.isDirectory()) {
            File[] files = folder.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    // Every level below the top passes false, so empty subfolders at any depth are
                    // reported.
                    paths.addAll(searchRecursive(file, false));
                }
            } else {
                if (!isRecursion) {
                    paths.add(folder.getAbsolutePath());
                }
            }
        } else {
            // Anything that is not a directory is taken as a file and its path is added.
            paths.add(folder.getAbsolutePath());
        }
        return paths;
    }

    /**
     * A new Search per call, because an AsyncTask executes only once.
     */
    public void start() {
        searchProcess = new Search(this);
        searchProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Holds an explicit reference to its owner for its context and listener.
     */
    private static class Search extends AsyncTask<Boolean, Void, ChildItem.ChildObject[]> {
        private FaceRecognize activity;

        private Search(FaceRecognize activity) {
            this.activity = activity;
        }

        @Override
        protected ChildItem.ChildObject[] doInBackground(Boolean... booleans) {
            return new ChildItem.ChildObject[]{search(activity.context)};
        }

        @Override
        protected void onPostExecute(ChildItem.ChildObject[] childObjects) {
            super.onPostExecute(childObjects);
            if (activity.hasSearchListener()) {
                activity.onSearchFinishedListener.onSearchFinished(childObjects);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (activity.hasSearchListener()) {
                activity.onSearchFinishedListener.onSearchStarted();
            }
        }
    }
}
