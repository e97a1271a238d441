/*
 * Lists and deletes images from the external media store for the privacy scan. get checks the
 * bought flag, then the write-external-storage permission, then the shredder flag, and records a
 * reason for each refusal. search turns every image row into a Struct. clear removes an image's
 * thumbnail rows and then the image row itself. start runs the same search on the thread pool and
 * reports start and finish to the listener inherited from SearchChildListener.
 */
package com.renneza.ishredder.shredder.search.data.privacy;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.Permission;
import com.renneza.ishredder.SearchChildListener;
import com.renneza.ishredder.shredder.search.adapter.ChildItem;
import com.renneza.ishredder.shredder.search.adapter.GroupItem;

import java.util.ArrayList;

public class Photos extends SearchChildListener {
    private Context context;
    private Search searchProcess;

    public Photos(Context context) {
        this.context = context;
    }

    public static boolean clear(Context context, Struct struct) {
        // The id is parsed before any delete runs, so a null or non-numeric id throws
        // NumberFormatException and nothing is removed.
        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(struct.getId()));
        // Thumbnail rows whose IMAGE_ID equals the image id are removed first; how many went is
        // ignored, so an image without thumbnails still proceeds.
        context.getContentResolver().delete(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, MediaStore.Images.Thumbnails.IMAGE_ID + " = ?", new String[]{"" + struct.getId()});
        // The result reflects only the image delete: true when exactly one row went.
        return context.getContentResolver().delete(uri, null, null) == 1;
    }

    public static ChildItem get(Context context, boolean uses_Shredder, boolean is_Bought) {
        // Only write-external-storage is required, and this array is what Permission.has checks.
        ChildItem childItem = new ChildItem(GroupItem.Type.photos, new GroupItem.Header(ContextCompat.getDrawable(context, R.mipmap.ic_photos), context.getString(R.string.photos)), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, true);
        if (!is_Bought) {
            childItem.setReason(ChildItem.Reason.notBought);
        } else {
            // Permission is checked only for bought items, and the shredder flag is consulted
            // last, choosing between search and skipped.
            if (Permission.has(context, childItem.getPermission())) {
                if (uses_Shredder) {
                    childItem.setChildData(new ChildItem.ChildObject[]{search(context)});
                } else {
                    childItem.setReason(ChildItem.Reason.skipped);
                }
            } else {
                childItem.setReason(ChildItem.Reason.missingPermission);
            }
        }
        return childItem;
    }

    public static ChildItem.ChildObject search(Context context) {
        ArrayList<Struct> structArrayList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // No selection or sort order is passed, so all images come back in the provider's
            // default order with id, display name and file path.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.DISPLAY_NAME,
                            MediaStore.Images.Media.DATA},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String id = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    // Each image row becomes one Struct, with no deduplication.
                    structArrayList.add(new Struct(id, name, path));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            // A failure is only printed; images read before it are still returned.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // An empty or failed query gives an empty Object[], never null.
        return new ChildItem.ChildObject(context.getString(R.string.photos), structArrayList.toArray());
    }

    public void start() {
        // Every call starts a fresh task and replaces searchProcess.
        searchProcess = new Search(this);
        searchProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static class Search extends AsyncTask<Boolean, Void, ChildItem.ChildObject[]> {
        private Photos activity;

        private Search(Photos activity) {
            this.activity = activity;
        }

        @Override
        protected ChildItem.ChildObject[] doInBackground(Boolean... booleans) {
            // Runs on a worker thread and wraps the single result in an array for the listener.
            return new ChildItem.ChildObject[]{search(activity.context)};
        }

        @Override
        protected void onPostExecute(ChildItem.ChildObject[] childObjects) {
            super.onPostExecute(childObjects);
            // Runs on the UI thread and notifies only when a listener is registered.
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

    /**
     * Immutable snapshot of one image row. clear uses id to find both the image and its thumbnail
     * rows.
     */
    public static class Struct {
        private final String name, path, id;

        public Struct(String id, String name, String path) {
            this.id = id;
            this.name = name;
            this.path = path;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }
    }
}
