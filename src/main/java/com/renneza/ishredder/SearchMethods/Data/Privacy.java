/*
 * Runs one background task that gathers privacy-related entries: clipboard, contacts, photos, face
 * data, SMS, call log and WhatsApp. It sorts them all by header title ignoring case and passes the
 * array to the listener set on SearchListener. The clipboard entry is built on the main thread and
 * waited for before the other lookups run.
 */
package com.renneza.ishredder.SearchMethods.Data;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.renneza.ishredder.SearchMethods.Adapters.ChildData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class Privacy extends SearchListener {
    private Context context;

    public Privacy(Context context) {
        this.context = context;
    }

    public void startSearch() {
        new Search().execute();
    }

    private class Search extends AsyncTask<Void, Void, Void> {
        final ArrayList<ChildData> childDataList = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {
            // The clipboard has to be read on the main thread
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // The clipboard entry is read on the main thread and added here once it is ready,
                // before the sort.
                final FutureTask<ChildData> clipBoardTask = new FutureTask<>(new Callable<ChildData>() {
                    @Override
                    public ChildData call() {
                        return new ClipBoard(context).get();
                    }
                });
                // The worker thread posts the task to the main looper, then blocks in get until
                // the main thread has run it.
                new Handler(Looper.getMainLooper()).post(clipBoardTask);
                try {
                    childDataList.add(clipBoardTask.get());
                } catch (InterruptedException e) {
                    // On interrupt the flag is restored and the clipboard entry is left out.
                    Thread.currentThread().interrupt();
                } catch (ExecutionException e) {
                    // A failure inside ClipBoard.get is rethrown as a RuntimeException carrying
                    // the original cause, which ends doInBackground.
                    throw new RuntimeException(e.getCause());
                }
            }
            childDataList.add(Contacts.get(context));
            childDataList.add(Photos.get(context));
            childDataList.add(FaceRecognize.get(context));
            childDataList.add(SMS.get(context));
            childDataList.add(Calllog.get(context));
            childDataList.add(WhatsApp.get(context));
            // Every entry, clipboard included, is sorted; none is pinned to the end, unlike the
            // selected-files entry in the file search.
            Collections.sort(childDataList, new Comparator<ChildData>() {
                @Override
                public int compare(ChildData object1, ChildData object2) {
                    return object1.getHeader().title.compareToIgnoreCase(object2.getHeader().title);
                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            if (onSearchFinishedListener != null)
                onSearchFinishedListener.onSearchFinished(childDataList.toArray(new ChildData[childDataList.size()]));
        }

        @Override
        protected void onPreExecute() {
            if (onSearchFinishedListener != null)
                onSearchFinishedListener.onSearchStarted();
        }
    }
}
