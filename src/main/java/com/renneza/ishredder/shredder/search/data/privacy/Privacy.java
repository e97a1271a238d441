/*
 * Runs the whole privacy scan in one background task. start passes nine flags as varargs, and the
 * task calls each category's get in a fixed order, checking for cancellation between calls. It
 * then sorts the items by header title and reports them through the listener inherited from
 * SearchListener. stop cancels the running task and tells the listener; it must follow start,
 * because it uses the task that start created.
 */
package com.renneza.ishredder.shredder.search.data.privacy;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.AsyncTask;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.SearchListener;
import com.renneza.ishredder.Storage;
import com.renneza.ishredder.shredder.search.adapter.ChildItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Privacy extends SearchListener {
    private Context context;
    private Search searchProcess;

    public Privacy(Context context) {
        this.context = context;
    }

    /**
     * The argument order is the index order doInBackground reads: 0 is the shredder flag, 1 is
     * uses_Reserved, and 2 through 8 are the clipboard through thumbnails bought flags.
     */
    public void start(boolean uses_Shredder, boolean uses_Reserved, boolean is_Clipboard_Bought, boolean is_Contacts_Bought, boolean is_Photos_Bought, boolean is_Videos_Bought, boolean is_Music_Bought, boolean is_WhatsApp_Bought, boolean is_Thumbnails_Bought) {
        searchProcess = new Search(this);
        searchProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, uses_Shredder, uses_Reserved, is_Clipboard_Bought, is_Contacts_Bought, is_Photos_Bought, is_Videos_Bought, is_Music_Bought, is_WhatsApp_Bought, is_Thumbnails_Bought);
    }

    public void stop() {
        // cancel(true) may interrupt the worker. The listener gets onSearchStopped here, and the
        // task's onCancelled runs once doInBackground returns.
        searchProcess.cancel(true);
        if (hasSearchListener()) {
            onSearchFinishedListener.onSearchStopped();
        }
    }

    private static class Search extends AsyncTask<Boolean, Void, ChildItem[]> {
        private ClipboardManager clipboard;
        private Privacy activity;

        private Search(Privacy activity) {
            this.activity = activity;
            // The clipboard service is fetched here, on the thread that calls start, before the
            // background work begins.
            clipboard = (ClipboardManager) activity.context.getSystemService(Context.CLIPBOARD_SERVICE);
        }

        @Override
        protected ChildItem[] doInBackground(Boolean... booleans) {
            ArrayList<ChildItem> childItemArrayList = new ArrayList<>();

            // Cancellation is checked only between categories, so a category already running
            // finishes, and a cancelled run returns the items gathered so far. Each get receives
            // booleans[0] as the shredder flag plus its own bought flag.
            if (!isCancelled())
                childItemArrayList.add(ClipBoard.get(clipboard, activity.context, booleans[0], booleans[2]));
            if (!isCancelled())
                childItemArrayList.add(Contacts.get(activity.context, booleans[0], booleans[3]));
            if (!isCancelled())
                childItemArrayList.add(Photos.get(activity.context, booleans[0], booleans[4]));
            if (!isCancelled())
                childItemArrayList.add(Videos.get(activity.context, booleans[0], booleans[5]));
            if (!isCancelled())
                childItemArrayList.add(Music.get(activity.context, booleans[0], booleans[6]));
            if (!isCancelled())
                childItemArrayList.add(WhatsApp.get(activity.context, booleans[0], booleans[7]));
            if (!isCancelled())
                childItemArrayList.add(Thumbnails.get(activity.context, booleans[0], booleans[8]));
            // Sorts case-insensitively by header title, so the final order follows the localized
            // title strings, not the call order; for example "music" comes before "Photos".
            Collections.sort(childItemArrayList, new Comparator<ChildItem>() {
                @Override
                public int compare(ChildItem object1, ChildItem object2) {
                    return object1.getChildHeader().getHeaderTitle().compareToIgnoreCase(object2.getChildHeader().getHeaderTitle());
                }
            });
            return childItemArrayList.toArray(new ChildItem[0]);
        }

        @Override
        protected void onCancelled(ChildItem[] childObjects) {
            // Receives whatever doInBackground returned and passes it on with the canceled string
            // instead of a size.
            super.onCancelled(childObjects);
            if (activity.hasSearchListener()) {
                activity.onSearchFinishedListener.onSearchFinished(childObjects, activity.context.getString(R.string.canceled));
            }
        }

        @Override
        protected void onPostExecute(ChildItem[] childObjects) {
            super.onPostExecute(childObjects);
            if (activity.hasSearchListener()) {
                // A total size of 0 leaves info empty; otherwise info is "~ " followed by
                // Storage's readable byte count.
                long size = Storage.getChildItemsSize(childObjects);
                String info = "";
                if (size > 0) {
                    info = "~ " + Storage.humanReadableByteCount(size);
                }
                activity.onSearchFinishedListener.onSearchFinished(childObjects, info);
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
