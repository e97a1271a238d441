/*
 * Lists the videos in the device's external media store, and deletes a single video together with
 * its thumbnail rows. get builds the videos entry for the search screen: it reports notBought,
 * missingPermission or skipped, or else runs search on the calling thread. start runs the same
 * search on the thread pool through the inner Search task, which reports start and finish to the
 * listener kept by the SearchChildListener base. Each video found is carried as a Struct of
 * media-store id, display name and file path, and clear takes such a Struct back to delete it.
 */
package com.renneza.shredder.search.data.privacy;

import android.Manifest;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;

import com.renneza.shredder.R;
import com.renneza.shredder.search.SearchChildListener;
import com.renneza.shredder.search.adapter.ChildItem;
import com.renneza.shredder.search.adapter.GroupItem;
import com.protectstarproject.Permission;

import java.util.ArrayList;
import java.util.List;

public class Videos extends SearchChildListener {

    private Search searchProcess;
    private Context context;

    public Videos(Context context) {
        this.context = context;
    }

    /**
     * Purchase is checked first, so an unpurchased entry reports notBought even when permission is
     * granted; only with permission does the search flag choose between real data and skipped.
     */
    public static ChildItem get(Context context, boolean search, boolean purchased) {
        ChildItem childItem = new ChildItem(GroupItem.Type.videos, new GroupItem.Header(
                ContextCompat.getDrawable(context, R.mipmap.ic_video),
                context.getString(R.string.videos)),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, true);
        if (!purchased) {
            childItem.setReason(ChildItem.Reason.notBought);
        } else if (Permission.has(context, childItem.getPermission())) {
            // All videos are wrapped in a single ChildObject, so the entry always has exactly one
            // child group.
            if (search)
                childItem.setChildData(new ChildItem.ChildObject[]{search(context)});
            else childItem.setReason(ChildItem.Reason.skipped);
        } else {
            childItem.setReason(ChildItem.Reason.missingPermission);
        }
        return childItem;
    }

    /**
     * Thumbnail rows are removed before the video row, and only the second delete decides the
     * result: true when exactly one row was removed. Long.parseLong throws NumberFormatException
     * when the id is not numeric.
     */
    public static boolean clear(Context context, Struct video) {
        Uri mediaContentUri = ContentUris.withAppendedId(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                Long.parseLong(video.getId()));
        // The count from this delete is ignored, so a video with no thumbnail rows still proceeds
        // to its own deletion.
        context.getContentResolver().delete(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Thumbnails.VIDEO_ID + " = ?", new String[]{"" + video.getId()});
        int ret = context.getContentResolver().delete(mediaContentUri, null, null);
        return ret == 1;
    }

    /**
     * Queries the id, display name and data path of every external video, with no filter or sort
     * order. Any exception is printed and swallowed, so a failing query still returns a
     * ChildObject holding whatever rows were read before it failed, possibly none.
     */
    public static ChildItem.ChildObject search(Context context) {
        Cursor cur = null;
        List<Struct> childData = new ArrayList<>();

        try {
            cur = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DISPLAY_NAME,
                            MediaStore.Video.Media.DATA},
                    null, null, null);

            // moveToFirst is false for an empty cursor, so the loop is skipped and an empty group
            // is returned.
            if (cur != null && cur.moveToFirst()) {
                do {
                    String id = cur.getString(cur.getColumnIndex(MediaStore.Video.Media._ID));
                    String displayName = cur.getString(cur.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                    String displayPath = cur.getString(cur.getColumnIndex(MediaStore.Video.Media.DATA));
                    childData.add(new Struct(id, displayName, displayPath));
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on both the normal path and the exception
            // path.
            if (cur != null)
                cur.close();
        }
        return new ChildItem.ChildObject(context.getString(R.string.videos), childData.toArray());
    }

    /**
     * Each call creates and starts a new task; the field holds only the most recent one.
     */
    public void start() {
        searchProcess = new Search(this);
        searchProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Static nested class with an explicit reference to its Videos; the Boolean parameters are
     * never read.
     */
    private static class Search extends AsyncTask<Boolean, Void, ChildItem.ChildObject[]> {
        private Videos activity;

        private Search(Videos activity) {
            this.activity = activity;
        }

        @Override
        protected ChildItem.ChildObject[] doInBackground(Boolean... booleans) {
            // Runs on a pool thread; the same search as get, wrapped in a one-element array.
            return new ChildItem.ChildObject[]{search(activity.context)};
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute and onPostExecute run on the main thread, and the listener is called
            // only when one is set.
            if (activity.hasSearchListener()) {
                activity.onSearchFinishedListener.onSearchStarted();
            }
        }

        @Override
        protected void onPostExecute(ChildItem.ChildObject[] childObjects) {
            super.onPostExecute(childObjects);
            if (activity.hasSearchListener()) {
                activity.onSearchFinishedListener.onSearchFinished(childObjects);
            }
        }
    }

    /**
     * Immutable holder for one media-store row; clear depends on id being the numeric _ID column.
     */
    public static class Struct {
        private final String id;
        private final String name;
        private final String path;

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
