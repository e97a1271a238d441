/*
 * Lists storage volumes as wipe targets on a background AsyncTask and reports them to the search
 * listener, sorted by title. start() passes three flags in a fixed order: the task reads the
 * second as "purchased" and the third as "free space" mode. In free-space mode every mounted
 * writable volume is listed with its available size; otherwise only removable volumes are listed,
 * with their total size, for complete erasure. getGrantedDocumentFile swaps a volume's plain file
 * for a tree URI stored in TinyDB under that file's path, and this is the writable handle handed
 * on in ExplorerStorage.
 */
package com.renneza.ishredder.shredder.search.data.devices;

import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.Permission;
import com.renneza.ishredder.SearchListener;
import com.renneza.ishredder.Storage;
import com.renneza.ishredder.TinyDB;
import com.renneza.ishredder.shredder.ExplorerStorage;
import com.renneza.ishredder.shredder.search.adapter.ChildItem;
import com.renneza.ishredder.shredder.search.adapter.GroupItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Devices extends SearchListener {
    public static final int GRANT_URI_REQUEST_CODE = 23;

    private Context context;

    public Devices(Context context) {
        this.context = context;
    }

    /**
     * The key is the path of the original DocumentFile's URI. If the lookup or parsing throws, the
     * exception is swallowed and the original file is returned unchanged.
     */
    public static DocumentFile getGrantedDocumentFile(Context context, DocumentFile original) {
        TinyDB tinyDB = new TinyDB(context);
        try {
            Uri uri = Uri.parse(tinyDB.getString(original.getUri().getPath(), null));
            if (uri != null)
                return DocumentFile.fromTreeUri(context, uri);
        } catch (Exception ignore) {
        }
        return original;
    }

    private Search searchProcess;

    /**
     * Argument order maps to booleans[0], booleans[1] and booleans[2] in doInBackground.
     */
    public void start(boolean secureErase, boolean purchased, boolean freeSpace) {
        searchProcess = new Search(this);
        searchProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, secureErase, purchased, freeSpace);
    }

    /**
     * searchProcess is only assigned in start(), so start() must be called first.
     */
    public void stop() {
        searchProcess.cancel(true);
        if (hasSearchListener()) onSearchFinishedListener.onSearchStopped();
    }

    private static class Search extends AsyncTask<Boolean, Void, ChildItem[]> {
        private Devices activity;

        private Search(Devices activity) {
            this.activity = activity;
        }

        @Override
        protected ChildItem[] doInBackground(Boolean... booleans) {
            ArrayList<ChildItem> result = new ArrayList<>();

            List<StorageUtils.StorageInfo> storageList = StorageUtils.getStorageList();
            for (int i = 0; i < storageList.size(); i++) {
                StorageUtils.StorageInfo storageInfo = storageList.get(i);
                if (isCancelled())
                    break;

                // Removable volumes are always considered; non-removable ones only when the third
                // flag (free space) is set.
                if (storageInfo != null && (storageInfo.removable || booleans[2])) {
                    try {
                        String path = storageInfo.getPath();
                        File file = new File(path);
                        // Volumes that do not exist or are mounted read-only produce no entry.
                        if (file.exists() && !storageInfo.readonly) {
                            DocumentFile directory = getGrantedDocumentFile(activity.context, DocumentFile.fromFile(file));

                            // A non-removable volume gets the hard-drive icon and a removable one
                            // the SD-card icon. The size label shows available bytes in free-space
                            // mode and total bytes otherwise.
                            ChildItem ch = new ChildItem(booleans[2] ? GroupItem.Type.freespace : GroupItem.Type.completeErase, new GroupItem.Header(ContextCompat.getDrawable(activity.context, !storageInfo.removable ? R.mipmap.ic_hard_drive : R.mipmap.ic_sd_card), storageInfo.getDisplayName(activity.context), Storage.humanReadableByteCount(booleans[2] ? Storage.getAvailableSize(path) : Storage.getTotalSize(path))), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                            // Each surviving volume is added with one of three reasons: notBought
                            // when not purchased, success when the permission is held,
                            // missingPermission otherwise. Only the success case carries child
                            // data.
                            if (!booleans[1])
                                ch.setReason(ChildItem.Reason.notBought);
                            else {
                                if (Permission.has(activity.context, ch.getPermission())) {
                                    ch.setReason(ChildItem.Reason.success);
                                    // A granted directory that cannot be written is dropped, so
                                    // ExplorerStorage receives null alongside the plain file.
                                    if (!directory.canWrite())
                                        directory = null;
                                    ch.setChildData(new ChildItem.ChildObject[]{new ChildItem.ChildObject(storageInfo.getDisplayName(activity.context), new Object[]{new ExplorerStorage(DocumentFile.fromFile(file), directory)})});
                                } else
                                    ch.setReason(ChildItem.Reason.missingPermission);
                            }
                            result.add(ch);
                        }
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                }
            }
            // Sorted by header title, ignoring case, so the list order does not depend on mount
            // order.
            Collections.sort(result, new Comparator<ChildItem>() {
                @Override
                public int compare(ChildItem o1, ChildItem o2) {
                    return o1.getChildHeader().getHeaderTitle().compareToIgnoreCase(o2.getChildHeader().getHeaderTitle());
                }
            });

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
                // Total size comes from Storage.getChildItemsSize; zero yields an empty label.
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
