/*
 * Collects the absolute path of every file ending in .apk, in any letter case, under the external
 * storage root. The walk goes depth-first and skips any folder named exactly Android, at any
 * depth. get builds the category item and runs the scan at once on the calling thread. start runs
 * the same scan on the AsyncTask thread pool and reports its start and its result to the listener
 * held by SearchChildListener. Both routes end in search, which sorts the paths and wraps them in
 * a single ChildObject.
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

/**
 * Class should search the installer files (.apk) on the Android FileSystem. The Android folder,
 * which holds the apps' own data, is not entered.
 */
public class Apk extends SearchChildListener {
    /**
     * Kept so the background Search can read it when it runs the scan.
     */
    private Context context;
    private Search searchProcess;

    public Apk(Context context) {
        this.context = context;
    }

    /**
     * Same gating as the other categories: not bought, then missing permission, then skipped when
     * inactive.
     */
    public static ChildItem get(Context context, boolean active, boolean isPro) {
        // Permission.has is later checked against the one-entry permission array given here.
        final ChildItem childItem = new ChildItem(GroupItem.Type.apk, new GroupItem.Header(ContextCompat.getDrawable(context, R.mipmap.ic_file), context.getString(R.string.apk)), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, true);
        // An item that is not bought gets notBought even when the permission is missing or active
        // is false. The scan runs only when all three checks pass.
        if (!isPro) {
            childItem.setReason(ChildItem.Reason.notBought);
        } else if (Permission.has(context, childItem.getPermission())) {
            if (active) {
                // Scans all of external storage synchronously, so the calling thread waits until
                // the walk ends.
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
        ArrayList<String> paths = new ArrayList<>();
        // paths is filled in place by the recursion, starting at the external storage root.
        searchRecursive(Environment.getExternalStorageDirectory(), paths);
        // Compares Storage.nameFromPath of both paths, ignoring case. Collections.sort is stable,
        // so paths that compare equal keep the order in which the walk found them.
        Collections.sort(paths, new Comparator<String>() {
            @Override
            public int compare(String first, String second) {
                return Storage.nameFromPath(first).compareToIgnoreCase(Storage.nameFromPath(second));
            }
        });
        // toArray() gives an Object[]. With no matches the ChildObject still exists, holding an
        // empty array.
        return new ChildItem.ChildObject(context.getString(R.string.apk), paths.toArray());
    }

    private static void searchRecursive(File folder, ArrayList<String> paths) {
        // listFiles returns null when the folder cannot be listed, for example without storage
        // access; the null check then ends this branch instead of throwing.
        File[] fileList = folder.listFiles();
        if (fileList != null)
            for (File file : fileList) {
                if (file.isDirectory()) {
                    // The comparison is exact and case-sensitive, so a folder named android is
                    // still entered.
                    if (!file.getName().equals("Android"))
                        searchRecursive(file, paths);
                } else if (file.getName().toLowerCase().endsWith(".apk")) {
                    // The name is lowercased before the suffix test, so Game.APK also matches.
                    paths.add(file.getAbsolutePath());
                }
            }
    }

    public void start() {
        // Each call creates a new Search and keeps only the latest in searchProcess; an earlier
        // run still finishes and still reports to the listener.
        searchProcess = new Search(this);
        // THREAD_POOL_EXECUTOR lets this scan run in parallel with other AsyncTasks instead of
        // waiting behind them on the serial default executor.
        searchProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Static nested class, so it reaches the Apk only through its own field and holds no implicit
     * outer reference.
     */
    private static class Search extends AsyncTask<Boolean, Void, ChildItem.ChildObject[]> {
        private Apk activity;

        private Search(Apk activity) {
            this.activity = activity;
        }

        @Override
        protected ChildItem.ChildObject[] doInBackground(Boolean... booleans) {
            return new ChildItem.ChildObject[]{search(activity.context)};
        }

        @Override
        protected void onPostExecute(ChildItem.ChildObject[] childObjects) {
            super.onPostExecute(childObjects);
            // onPostExecute runs on the main thread; if no listener is set by then, the result is
            // dropped.
            if (activity.hasSearchListener()) {
                activity.onSearchFinishedListener.onSearchFinished(childObjects);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before doInBackground, so onSearchStarted comes
            // before that run's onSearchFinished.
            if (activity.hasSearchListener()) {
                activity.onSearchFinishedListener.onSearchStarted();
            }
        }
    }
}
