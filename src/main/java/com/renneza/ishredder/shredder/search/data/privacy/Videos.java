/*
 * Lists every video in the external MediaStore video table as one group, and deletes a chosen
 * video together with its MediaStore thumbnail rows. get builds the videos group and fills it
 * synchronously only when the feature is bought, the permission is granted and a search is
 * requested. start runs the same search on AsyncTask's thread pool and reports to the inherited
 * listener. search wraps each row in a Struct, and clear later uses that Struct's id to build the
 * content URI it deletes.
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
import com.renneza.ishredder.shredder.search.adapter.ChildItem.ChildObject;
import com.renneza.ishredder.shredder.search.adapter.GroupItem;

import java.util.ArrayList;
import java.util.List;

public class Videos extends SearchChildListener {
    private Context context;
    private Search searchProcess;

    public Videos(Context context) {
        this.context = context;
    }

    /**
     * Long.parseLong throws NumberFormatException if the id is not numeric. Returns true only when
     * the resolver reports exactly one deleted video row; the count from the thumbnail delete does
     * not affect the result.
     */
    public static boolean clear(Context context, Struct struct) {
        Uri uri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                Long.parseLong(struct.getId()));
        // Drop the video's thumbnails before deleting the video itself
        context.getContentResolver().delete(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, "video_id = ?", new String[]{struct.getId() + ""});
        return context.getContentResolver().delete(uri, null, null) == 1;
    }

    /**
     * Here search always yields one ChildObject, so the child data is an array of length one even
     * when no videos exist.
     */
    public static ChildItem get(Context context, boolean search, boolean bought) {
        ChildItem item = new ChildItem(GroupItem.Type.videos, new GroupItem.Header(ContextCompat.getDrawable(context, R.mipmap.ic_video), context.getString(R.string.videos)), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, true);
        if (bought) {
            if (Permission.has(context, item.getPermission())) {
                if (search) {
                    item.setChildData(new ChildObject[]{search(context)});
                } else item.setReason(ChildItem.Reason.skipped);
            } else item.setReason(ChildItem.Reason.missingPermission);
        } else item.setReason(ChildItem.Reason.notBought);
        return item;
    }

    /**
     * Any exception while querying or reading rows is caught and printed, and the rows read so far
     * are kept. A null cursor or an empty table gives an entry whose array is empty. The entry's
     * items are Struct objects, not path strings.
     */
    public static ChildObject search(Context context) {
        List<Struct> videos = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DATA},
                    null,
                    null,
                    null);
            if (cursor != null)
                if (cursor.moveToFirst())
                    do {
                        // Each row's columns are looked up by name, and all three are requested in
                        // the projection above.
                        String ID = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                        String NAME = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                        String PATH = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                        videos.add(new Struct(ID, NAME, PATH));
                    } while (cursor.moveToNext());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                // Closing in finally releases the cursor whether the loop ends normally or through
                // an exception.
                cursor.close();
            }
        }
        return new ChildObject(context.getString(R.string.videos), videos.toArray());
    }

    public void start() {
        searchProcess = new Search(this);
        searchProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Immutable holder of the three values read from each row. id is the MediaStore row id kept as
     * a string, and clear parses it back to a long.
     */
    public static class Struct {
        private final String id, name, path;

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

    private static class Search extends AsyncTask<Boolean, Void, ChildObject[]> {
        private Videos activity;

        private Search(Videos activity) {
            this.activity = activity;
        }

        @Override
        protected ChildObject[] doInBackground(Boolean... booleans) {
            // Wraps the single result in an array, so the listener gets the same shape that get
            // stores as child data.
            return new ChildObject[]{search(activity.context)};
        }

        @Override
        protected void onPostExecute(ChildObject[] adapterObjects) {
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
