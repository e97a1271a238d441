/*
 * Runs the file-category searches one after another on a background thread and hands a ChildItem
 * array sorted by header title, with a readable total size, to the SearchListener listener. The
 * flags travel as AsyncTask varargs in a fixed order that doInBackground reads by index.
 * Downloads, EmptyFolders and Apk are always queried; FaceRecognize and AppResidues only when
 * advanced is true. stop cancels the task and reports the stop at once.
 */
package com.renneza.ishredder.shredder.search.data.files;

import android.content.Context;
import android.os.AsyncTask;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.SearchListener;
import com.renneza.ishredder.Storage;
import com.renneza.ishredder.shredder.search.adapter.ChildItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Class should search all files on the Android FileSystem.
 */
public class Files extends SearchListener {
    private Context context;
    private Search searchProcess;

    public Files(Context context) {
        this.context = context;
    }

    /**
     * Argument order must match the indices used in doInBackground: active is 0, advanced 1, apk
     * 2, then the pro flags for residues 3, downloads 4, empty folders 5 and face 6; for example
     * isProDownload arrives as booleans[4] for Downloads.get.
     */
    public void start(boolean active, boolean advanced, boolean apk, boolean isProResidues, boolean isProDownload, boolean isProEmptyFolder, boolean isProFaceRecognize) {
        searchProcess = new Search(this);
        searchProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, active, advanced, apk, isProResidues, isProDownload, isProEmptyFolder, isProFaceRecognize);
    }

    /**
     * Needs start to have run first, since searchProcess is only set there. cancel(true)
     * interrupts the thread, onSearchStopped fires immediately, and onCancelled later reports
     * onSearchFinished as well.
     */
    public void stop() {
        searchProcess.cancel(true);
        if (hasSearchListener()) {
            onSearchFinishedListener.onSearchStopped();
        }
    }

    private static class Search extends AsyncTask<Boolean, Void, ChildItem[]> {
        private Files activity;

        private Search(Files activity) {
            this.activity = activity;
        }

        @Override
        protected ChildItem[] doInBackground(Boolean... booleans) {
            final ArrayList<ChildItem> childItems = new ArrayList<>();
            // isCancelled is checked only before each category, so a category already scanning
            // finishes and only the ones after it are skipped.
            if (!isCancelled()) childItems.add(Downloads.get(activity.context, booleans[0], booleans[4]));
            if (!isCancelled()) childItems.add(EmptyFolders.get(activity.context, booleans[0], booleans[5]));
            // booleans[2] goes in the same position where the other categories receive their pro
            // flag.
            if (!isCancelled()) childItems.add(Apk.get(activity.context, booleans[0], booleans[2]));
            // booleans[1] gates the two advanced categories; without it the array holds only three
            // items.
            if (!isCancelled() && booleans[1]) childItems.add(FaceRecognize.get(activity.context, booleans[0], booleans[6]));
            if (!isCancelled() && booleans[1]) childItems.add(AppResidues.get(activity.context, booleans[0], booleans[3]));
            // Sorted by header title ignoring case, so the display order follows the localized
            // titles rather than the call order.
            Collections.sort(childItems, new Comparator<ChildItem>() {
                @Override
                public int compare(ChildItem left, ChildItem right) {
                    return left.getChildHeader().getHeaderTitle().compareToIgnoreCase(right.getChildHeader().getHeaderTitle());
                }
            });
            return childItems.toArray(new ChildItem[0]);
        }

        @Override
        protected void onCancelled(ChildItem[] childItems) {
            super.onCancelled(childItems);
            if (activity.hasSearchListener()) {
                activity.onSearchFinishedListener.onSearchFinished(childItems, activity.context.getString(R.string.canceled));
            }
        }

        @Override
        protected void onPostExecute(ChildItem[] childItems) {
            super.onPostExecute(childItems);
            if (activity.hasSearchListener()) {
                // The size text stays empty when the total is zero or less, for example when
                // nothing was found.
                long rawSize = Storage.getChildItemsSize(childItems);
                final String size = rawSize > 0L ? Storage.humanReadableByteCount(rawSize) : "";
                activity.onSearchFinishedListener.onSearchFinished(childItems, size);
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
