/*
 * Runs one background task that gathers the downloads, empty-folder, APK and app-residue entries,
 * sorts them by header title ignoring case, and then appends the selected-files entry. The result
 * is handed to the listener set on SearchListener: onSearchStarted fires on the main thread before
 * the work and onSearchFinished after it.
 */
package com.renneza.ishredder.SearchMethods.Data;

import android.content.Context;
import android.os.AsyncTask;

import com.renneza.ishredder.SearchMethods.Adapters.ChildData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Files extends SearchListener {
    private Context context;

    public Files(Context context) {
        this.context = context;
    }

    public void startSearch() {
        new Search().execute();
    }

    private class Search extends AsyncTask<Void, Void, Void> {
        final ArrayList<ChildData> childDataList = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {
            childDataList.add(Downloads.get(context));
            childDataList.add(EmptyFolders.get(context));
            childDataList.add(Apk.get(context));
            childDataList.add(AppResidues.get(context));
            // The sort happens before SelectFiles is added, so that entry always ends the list.
            Collections.sort(childDataList, new Comparator<ChildData>() {
                @Override
                public int compare(ChildData object1, ChildData object2) {
                    return object1.getHeader().title.compareToIgnoreCase(object2.getHeader().title);
                }
            });
            childDataList.add(SelectFiles.get(context));
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // With no listener set, the results are dropped.
            if (onSearchFinishedListener != null)
                onSearchFinishedListener.onSearchFinished(childDataList.toArray(new ChildData[childDataList.size()]));
            cancel(true);
        }

        @Override
        protected void onPreExecute() {
            if (onSearchFinishedListener != null)
                onSearchFinishedListener.onSearchStarted();
        }
    }
}
