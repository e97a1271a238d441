/*
 * Scans the cache directory of each installed application on a background AsyncTask and reports
 * one group per application that has cache files to the search listener. start() creates a fresh
 * Search and runs it on the thread pool; the task notifies onSearchStarted first, then
 * onSearchFinished with groups sorted by size, largest first, or with the canceled text if it was
 * cancelled. stop() cancels the task from the latest start() and reports onSearchStopped, so
 * start() has to run before stop(), since searchProcess is only assigned there. The recursive
 * getFiles walk flattens each cache tree into CacheItem entries.
 */
package com.renneza.ishredder.shredder.search.data.cache;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.SearchListener;
import com.renneza.ishredder.Storage;
import com.renneza.ishredder.shredder.search.adapter.ChildItem;
import com.renneza.ishredder.shredder.search.adapter.GroupItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AppCache extends SearchListener {

    /**
     * Used by the task for the package manager, the application directory and string resources.
     */
    private Context context;

    public AppCache(Context context) {
        this.context = context;
    }

    /**
     * Holds the task from the most recent start(); calling start() again replaces the reference
     * without cancelling the earlier task.
     */
    private Search searchProcess;

    public void start(boolean firstScan) {
        searchProcess = new Search(this);
        searchProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, firstScan);
    }

    public void stop() {
        searchProcess.cancel(true);
        if (hasSearchListener()) onSearchFinishedListener.onSearchStopped();
    }

    /**
     * One cache entry. The size-and-path constructor leaves file null and isFile false, while the
     * file constructor leaves path null and size at 0.
     */
    public static class CacheItem {
        private String appName;
        private String path;
        private String file;
        private boolean isFile = false;
        private long size = 0L;

        public CacheItem(long size, String path, String appName) {
            this.size = size;
            this.path = path;
            this.appName = appName;
        }

        public CacheItem(boolean isFile, String file, String appName) {
            this.isFile = isFile;
            this.file = file;
            this.appName = appName;
        }

        public String getAppName() {
            return appName;
        }

        public String getFile() {
            return file;
        }

        public String getPath() {
            return path;
        }

        public long getSize() {
            return size;
        }

        public boolean isFile() {
            return isFile;
        }
    }

    private static class Search extends AsyncTask<Boolean, Void, ChildItem[]> {
        private AppCache activity;
        /**
         * Loop index of doInBackground, kept as a field rather than a local.
         */
        private int currentPosition = 0;

        private Search(AppCache activity) {
            this.activity = activity;
        }

        /**
         * Returns an empty list once the task is cancelled. Directories with children are walked
         * recursively, except one whose only child is ".nomedia", which becomes a single entry for
         * the directory itself. An empty directory, or one whose listFiles() returns null, becomes
         * an entry unless it is the starting cache directory (firstCall), so an empty cache yields
         * nothing. Example: cache/a.txt plus cache/img/.nomedia gives two entries, cache/a.txt and
         * cache/img.
         */
        private ArrayList<CacheItem> getFiles(String appName, File file, boolean firstCall) {
            ArrayList<CacheItem> files = new ArrayList<>();

            if (isCancelled())
                return files;

            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null && children.length > 0) {
                    // A directory holding only ".nomedia" is treated as a single entry
                    if (children.length == 1 && children[0].getName().equals(".nomedia")) {
                        files.add(new CacheItem(true, file.getAbsolutePath(), appName));
                    } else {
                        for (File f : children) {
                            files.addAll(getFiles(appName, f, false));
                        }
                    }
                } else if (!firstCall)
                    files.add(new CacheItem(true, file.getAbsolutePath(), appName));
            } else
                files.add(new CacheItem(true, file.getAbsolutePath(), appName));

            return files;
        }

        @Override
        protected ChildItem[] doInBackground(Boolean... booleans) {
            ArrayList<ChildItem> result = new ArrayList<>();

            if (booleans[0]) {
                PackageManager pm = activity.context.getPackageManager();
                // Each package's cache is looked for at <application
                // directory>/data/<packageName>/cache.
                File appDirectory = new File(Storage.getApplicationDirectory(activity.context), "data");

                List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                for (currentPosition = 0; currentPosition < packages.size(); currentPosition++) {
                    ApplicationInfo packageInfo = packages.get(currentPosition);
                    ChildItem ch = null;
                    if (isCancelled())
                        break;

                    ArrayList<CacheItem> files = new ArrayList();
                    File dir = new File(appDirectory, packageInfo.packageName + "/cache");
                    // Only cache directories that exist and are writable are walked; any other
                    // package contributes no group.
                    if (dir.exists() && dir.canWrite()) {
                        files.addAll(getFiles(packageInfo.loadLabel(pm).toString(), dir, true));
                    }

                    if (!files.isEmpty()) {
                        // Applications with at least one entry get a cache group that requires
                        // WRITE_EXTERNAL_STORAGE, holding a single ChildObject with every
                        // CacheItem found for that application.
                        ch = new ChildItem(GroupItem.Type.cache, new GroupItem.Header(packageInfo.loadIcon(pm), packageInfo.loadLabel(pm).toString()), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, true);

                        ChildItem.ChildObject[] temp = new ChildItem.ChildObject[1];
                        temp[0] = new ChildItem.ChildObject(packageInfo.loadLabel(pm).toString(), files.toArray());
                        ch.setChildData(temp);
                    }
                    if (ch != null)
                        result.add(ch);
                }
                // o2 is compared to o1, so groups sort by total byte size in descending order.
                Collections.sort(result, new Comparator<ChildItem>() {
                    @Override
                    public int compare(ChildItem o1, ChildItem o2) {
                        return Long.valueOf(o2.getTotalByteSize()).compareTo(o1.getTotalByteSize());
                    }
                });
            }
            return result.toArray(new ChildItem[result.size()]);
        }

        @Override
        protected void onCancelled(ChildItem[] result) {
            super.onCancelled(result);
            if (activity.hasSearchListener())
                activity.onSearchFinishedListener.onSearchFinished(result, activity.context.getString(R.string.canceled));
        }

        @Override
        protected void onPostExecute(ChildItem[] result) {
            super.onPostExecute(result);
            if (activity.hasSearchListener()) {
                long byteSize = Storage.getChildItemsSize(result);
                String releaseSize = byteSize > 0 ? Storage.humanReadableByteCount(byteSize) : "";
                activity.onSearchFinishedListener.onSearchFinished(result, releaseSize);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (activity.hasSearchListener()) activity.onSearchFinishedListener.onSearchStarted();
        }
    }
}
