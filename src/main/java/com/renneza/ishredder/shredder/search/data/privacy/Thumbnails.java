/*
 * Collects thumbnail image files from the app image-cache folders that Storage reports and from
 * the DCIM ".thumbnails" folder, and returns them as titled groups of absolute paths. The static
 * get builds the thumbnails group header. It fills the group synchronously through search only
 * when the feature is bought, the permission is granted and a search is requested; otherwise it
 * records why the group was left empty. start runs the same search on AsyncTask's thread pool and
 * reports its start and finish to the inherited listener.
 */
package com.renneza.ishredder.shredder.search.data.privacy;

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
import java.util.List;

public class Thumbnails extends SearchChildListener {
    private Context context;
    private Search searchProcess;

    public Thumbnails(Context context) {
        this.context = context;
    }

    /**
     * The checks run in the order bought, permission, search, so the first one that fails decides
     * the reason; an unbought item gets notBought even when the permission is also missing. search
     * may return null, and that value is passed to setChildData as it is.
     */
    public static ChildItem get(Context context, boolean search, boolean bought) {
        ChildItem item = new ChildItem(GroupItem.Type.thumbnails, new GroupItem.Header(ContextCompat.getDrawable(context, R.mipmap.ic_thumbnails), context.getString(R.string.thumbnails)), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, true);
        if (bought) {
            if (Permission.has(context, item.getPermission())) {
                if (search) {
                    item.setChildData(search(context));
                } else item.setReason(ChildItem.Reason.skipped);
            } else item.setReason(ChildItem.Reason.missingPermission);
        } else item.setReason(ChildItem.Reason.notBought);
        return item;
    }

    /**
     * Returns null, not an empty array, when neither source yields an entry. The order of the
     * result is cache subfolder entries first, then the single loose-files entry, then the DCIM
     * entry.
     */
    public static ChildItem.ChildObject[] search(Context context) {
        List<ChildItem.ChildObject> directories = new ArrayList<>();
        List<String> files = new ArrayList<>();
        // Subfolders of each "cache" folder become their own entries, loose files are collected together
        for (File internal : Storage.getDefaultImageCacheDir(context)) {
            File[] cache = internal.listFiles();
            if (cache == null) continue;

            for (File internalDirectory : cache) {
                // The name is lowercased before comparing, so "Cache" and "CACHE" also match.
                if (internalDirectory.getName().toLowerCase().equals("cache")) {
                    File[] thumbnailDirectories = internalDirectory.listFiles();
                    if (thumbnailDirectories == null) continue;

                    for (File thumbnailDirectory : thumbnailDirectories) {
                        if (thumbnailDirectory.isDirectory()) {
                            File[] thumbnails = thumbnailDirectory.listFiles();
                            // Empty or unlistable subfolders are skipped. For example, a cache
                            // holding folder "a" with three files, empty folder "b" and file
                            // "x.jpg" gives an entry "a" with three paths, and x.jpg goes into the
                            // files entry.
                            if (thumbnails != null && thumbnails.length > 0)
                                directories.add(new ChildItem.ChildObject(thumbnailDirectory.getName(), WhatsApp.contentToString(thumbnails)));
                        } else {
                            files.add(thumbnailDirectory.getAbsolutePath());
                        }
                    }
                }
            }
        }

        if (!files.isEmpty())
            directories.add(new ChildItem.ChildObject(context.getString(R.string.files), files.toArray()));

        File sdCardDCIM = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (sdCardDCIM != null && sdCardDCIM.exists()) {
            File[] dcimFolders = sdCardDCIM.listFiles();
            if (dcimFolders != null) {
                for (File dcimFolder : dcimFolders) {
                    // Unlike the cache subfolders, an empty or unlistable ".thumbnails" folder is
                    // still added, with the folder's own path as its only item; the break ends the
                    // scan after the first match.
                    if (dcimFolder.getName().equals(".thumbnails")) {
                        File[] thumbnails = dcimFolder.listFiles();
                        if (thumbnails != null && thumbnails.length > 0)
                            directories.add(new ChildItem.ChildObject(dcimFolder.getName(), WhatsApp.contentToString(thumbnails)));
                        else
                            directories.add(new ChildItem.ChildObject(dcimFolder.getName(), new String[]{dcimFolder.getAbsolutePath()}));
                        break;
                    }
                }
            }
        }

        if (!directories.isEmpty()) {
            ChildItem.ChildObject[] arrayToClear = new ChildItem.ChildObject[directories.size()];
            for (int i = 0; i < directories.size(); i++)
                arrayToClear[i] = directories.get(i);
            return arrayToClear;
        }
        return null;
    }

    /**
     * Each call creates a new task, so calling start twice runs two searches in parallel on the
     * thread pool, and the field keeps only the latest one.
     */
    public void start() {
        searchProcess = new Search(this);
        searchProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The Boolean parameters are ignored. doInBackground runs search off the main thread, while
     * onPreExecute and onPostExecute run on the main thread and pass the start event and the
     * result, which may be null, to the listener when one is set.
     */
    private static class Search extends AsyncTask<Boolean, Void, ChildItem.ChildObject[]> {
        private Thumbnails activity;

        private Search(Thumbnails activity) {
            this.activity = activity;
        }

        @Override
        protected ChildItem.ChildObject[] doInBackground(Boolean... booleans) {
            return search(activity.context);
        }

        @Override
        protected void onPostExecute(ChildItem.ChildObject[] adapterObjects) {
            super.onPostExecute(adapterObjects);
            if (activity.hasSearchListener()) activity.onSearchFinishedListener.onSearchFinished(adapterObjects);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (activity.hasSearchListener()) activity.onSearchFinishedListener.onSearchStarted();
        }
    }
}
