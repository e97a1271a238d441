/*
 * Lists the direct entries of the public Downloads directory, removes repeated paths and sorts
 * them by name ignoring case, returning them as one result entry. get decides whether to scan or
 * record a reason such as notBought, skipped or missingPermission. start runs the same search on
 * the thread pool through Search and tells the SearchChildListener listener when it starts and
 * finishes.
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
 * Class should search entire download folder(s) on the Android FileSystem.
 */
public class Downloads extends SearchChildListener {
    private Context context;
    private Search searchProcess;

    public Downloads(Context context) {
        this.context = context;
    }

    /**
     * Purchase state is checked before the permission, and active decides last whether the scan
     * runs synchronously on the caller's thread or the item is marked skipped.
     */
    public static ChildItem get(Context context, boolean active, boolean isPro) {
        final ChildItem childItem = new ChildItem(GroupItem.Type.download, new GroupItem.Header(ContextCompat.getDrawable(context, R.mipmap.ic_download), context.getString(R.string.downloads)), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, true);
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
        // Only one level is read, so a subfolder of Downloads appears as a single path and its
        // contents are not listed.
        ArrayList<String> paths = searchRecursive(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
        // The HashSet drops any repeated path but loses order, which is why the list is sorted
        // right after.
        List<String> uniquePaths = new ArrayList<>(new HashSet(paths));
        // Entries are ordered by the name Storage.nameFromPath gives, ignoring case, so "a" sorts
        // before "B" where plain compareTo would put "B" first; equal names keep whatever order
        // the set produced.
        Collections.sort(uniquePaths, new Comparator<String>() {
            @Override
            public int compare(String first, String second) {
                return Storage.nameFromPath(first).compareToIgnoreCase(Storage.nameFromPath(second));
            }
        });
        return new ChildItem.ChildObject(context.getString(R.string.downloads), uniquePaths.toArray());
    }

    /**
     * Files and folders alike are added; when the folder is missing or unreadable listFiles
     * returns null and the result is an empty list.
     */
    private static ArrayList<String> searchRecursive(File folder) {
        ArrayList<String> paths = new ArrayList<>();
        File[] fileList = folder.listFiles();
        if (fileList != null)
            for (File file : fileList) {
                paths.add(file.getAbsolutePath());
            }
        return paths;
    }

    /**
     * Each call creates a fresh Search because an AsyncTask instance can execute only once.
     */
    public void start() {
        searchProcess = new Search(this);
        searchProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Holds an explicit reference to its owner to reach its context and listener from the
     * background and UI threads.
     */
    private static class Search extends AsyncTask<Boolean, Void, ChildItem.ChildObject[]> {
        private Downloads activity;

        private Search(Downloads activity) {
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
