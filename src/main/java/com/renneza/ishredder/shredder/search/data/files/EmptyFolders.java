/*
 * Walks the whole external storage directory depth-first and reports folders that are empty or
 * hold only a ".nomedia" file. When such a folder is the only entry of a writable parent other
 * than the storage root, the parent is reported instead, one level up. The paths are de-duplicated
 * and sorted by name. get decides whether to scan or record a reason, and start runs the same
 * search on the thread pool through Search, notifying the SearchChildListener listener.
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
 * Class should search for empty folder(s) on the Android FileSystem.
 */
public class EmptyFolders extends SearchChildListener {
    private Context context;
    private Search searchProcess;

    public EmptyFolders(Context context) {
        this.context = context;
    }

    /**
     * Same gating as the other categories: notBought before missingPermission, and active decides
     * between a synchronous scan and skipped.
     */
    public static ChildItem get(Context context, boolean active, boolean isPro) {
        final ChildItem childItem = new ChildItem(GroupItem.Type.emptyFolder, new GroupItem.Header(ContextCompat.getDrawable(context, R.mipmap.ic_directories_empty), context.getString(R.string.emptyfolders)), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, true);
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

    /**
     * Climbs exactly one level. Example: if /storage/A/B is empty and A holds only B, A is
     * returned; if A also holds C, B is returned. The parent must be writable and listable, hold
     * exactly one entry and not be the storage root.
     */
    private static String parentFolderRecursive(File baseFolder) {
        File folder = baseFolder.getParentFile();
        if (folder.canWrite()) {
            File[] files = folder.listFiles();
            // Comparing with the external storage directory keeps the storage root itself from
            // ever being reported, even when it holds a single entry.
            if (files != null && files.length == 1 && !folder.equals(Environment.getExternalStorageDirectory())) return folder.getAbsolutePath();
        }
        return baseFolder.getAbsolutePath();
    }

    public static ChildItem.ChildObject search(Context context) {
        // The scan starts at the external storage root and descends into every readable folder, so
        // it can take long on large storage.
        ArrayList<String> paths = searchRecursive(Environment.getExternalStorageDirectory());
        // The HashSet removes any path reported twice; its order is lost, hence the sort.
        List<String> uniquePaths = new ArrayList<>(new HashSet(paths));
        // Sorted by the name Storage.nameFromPath gives, ignoring case.
        Collections.sort(uniquePaths, new Comparator<String>() {
            @Override
            public int compare(String first, String second) {
                return Storage.nameFromPath(first).compareToIgnoreCase(Storage.nameFromPath(second));
            }
        });
        return new ChildItem.ChildObject(context.getString(R.string.emptyfolders), uniquePaths.toArray());
    }

    /**
     * Non-directories and unreadable folders yield an empty list, so files reached through the
     * recursion add nothing. A folder whose listing fails is neither reported nor descended into.
     */
    private static ArrayList<String> searchRecursive(File folder) {
        ArrayList<String> paths = new ArrayList<>();
        if (folder.isDirectory() && folder.canRead()) {
            File[] foundFiles = folder.listFiles();
            if (foundFiles != null) {
                if (foundFiles.length == 0) {
                    paths.add(parentFolderRecursive(folder));
                } else if (foundFiles.length == 1 && foundFiles[0].getName().equals(".nomedia")) {
                    paths.add(parentFolderRecursive(folder));
                } else {
                    for (File file : foundFiles) {
                        // Every entry is visited, including files, which return at once with no
                        // paths.
                        paths.addAll(searchRecursive(file));
                    }
                }
            }
        }
        return paths;
    }

    /**
     * Creates a new Search on each call, since an AsyncTask can run only once.
     */
    public void start() {
        searchProcess = new Search(this);
        searchProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Holds an explicit reference to its owner for its context and listener.
     */
    private static class Search extends AsyncTask<Boolean, Void, ChildItem.ChildObject[]> {
        private EmptyFolders activity;

        private Search(EmptyFolders activity) {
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
