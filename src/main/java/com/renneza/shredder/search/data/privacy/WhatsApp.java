/*
 * Collects the files under a "WhatsApp" folder at the external storage root into titled groups for
 * the search screen. search walks the top-level folders one level deep, except Media, whose
 * subfolders are split further, with each subfolder's Sent directory becoming its own group. get
 * wraps the result in a ChildItem using the same purchase, permission and skip checks as the other
 * sources. start runs search on the thread pool and reports start and finish to the listener from
 * the SearchChildListener base. Groups are sorted by title, ignoring case.
 */
package com.renneza.shredder.search.data.privacy;

import android.Manifest;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.renneza.shredder.R;
import com.renneza.shredder.search.SearchChildListener;
import com.renneza.shredder.search.adapter.ChildItem;
import com.renneza.shredder.search.adapter.GroupItem;
import com.protectstarproject.Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WhatsApp extends SearchChildListener {

    private Search searchProcess;

    /**
     * Purchase is checked before permission, so an unpurchased entry reports notBought whatever
     * permission is granted.
     */
    public static ChildItem get(Context context, boolean search, boolean purchased) {
        ChildItem childItem = new ChildItem(GroupItem.Type.whatsapp, new GroupItem.Header(
                ContextCompat.getDrawable(context, R.mipmap.ic_whatsapp), "WhatsApp"),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, true);
        if (!purchased) {
            childItem.setReason(ChildItem.Reason.notBought);
        } else if (Permission.has(context, childItem.getPermission())) {
            if (search) {
                // search returns null when the WhatsApp folder is absent, and that null is passed
                // straight to setChildData.
                childItem.setChildData(search());
            } else childItem.setReason(ChildItem.Reason.skipped);
        } else {
            childItem.setReason(ChildItem.Reason.missingPermission);
        }
        return childItem;
    }

    /**
     * Maps each File to its absolute path, keeping the order; an empty array gives an empty
     * result.
     */
    public static String[] contentToString(File[] files) {
        String[] strings = new String[files.length];
        for (int i = 0; i < files.length; i++)
            strings[i] = files[i].getAbsolutePath();
        return strings;
    }

    /**
     * Returns null when the folder does not exist, and an empty array when it exists but no group
     * has content. For example, WhatsApp/Media/WhatsApp Images/Sent produces a group "WhatsApp
     * Images Sent". The other entries in WhatsApp Images form a group "WhatsApp Images". A
     * top-level folder such as Databases yields a single group of its direct children.
     */
    public static ChildItem.ChildObject[] search() {
        File file = new File(Environment.getExternalStorageDirectory(), "WhatsApp");

        if (file.exists()) {
            List<ChildItem.ChildObject> options = new ArrayList<>();
            File[] files = file.listFiles();
            // Plain files at the top level give null from listFiles and are skipped.
            if (files != null && files.length > 0) {
                for (File dir : files) {
                    // Only the folder named exactly "Media" is split per subfolder.
                    if (dir.getName().equals("Media")) {
                        File[] subFiles = dir.listFiles();
                        if (subFiles != null && subFiles.length > 0) {
                            for (File subDir : subFiles) {
                                // listFiles returns null when subDir is a plain file, so loose
                                // files directly inside Media are ignored.
                                File[] listFiles = subDir.listFiles();
                                if (listFiles != null && listFiles.length > 0) {
                                    List<String> list = new ArrayList<>();

                                    for (File _file : listFiles) {
                                        // Only a directory named Sent is split out, and only its
                                        // direct children are listed; other directories here are
                                        // added to the group as single paths, without descending
                                        // into them.
                                        if (_file.isDirectory() && _file.getName().equals("Sent")) {
                                            File[] sentFiles = _file.listFiles();
                                            if (sentFiles != null && sentFiles.length > 0) {
                                                ChildItem.ChildObject child;
                                                child = new ChildItem.ChildObject(subDir.getName() + " Sent", contentToString(sentFiles));
                                                options.add(child);
                                            }
                                        } else {
                                            list.add(_file.getAbsolutePath());
                                        }
                                    }

                                    // An empty list adds no group, so subfolders holding only a
                                    // Sent directory appear once, as their Sent group.
                                    if (list.size() > 0) {
                                        ChildItem.ChildObject child;
                                        child = new ChildItem.ChildObject(subDir.getName(), list.toArray());
                                        options.add(child);
                                    }
                                }
                            }
                        }
                    } else {
                        // Any other top-level folder is listed shallowly: nested folders appear as
                        // single paths.
                        File[] listFiles = dir.listFiles();
                        if (listFiles != null && listFiles.length > 0) {
                            ChildItem.ChildObject child;
                            child = new ChildItem.ChildObject(dir.getName(), contentToString(listFiles));
                            options.add(child);
                        }
                    }
                }
            }
            // Collections.sort is stable, so titles that differ only in case keep their discovery
            // order.
            Collections.sort(options, new Comparator<ChildItem.ChildObject>() {
                @Override
                public int compare(ChildItem.ChildObject c1, ChildItem.ChildObject c2) {
                    return c1.getTitle().compareToIgnoreCase(c2.getTitle());
                }
            });
            // Copies the sorted list into an array of the same length for the ChildObject[] return
            // type.
            ChildItem.ChildObject[] childObjects = new ChildItem.ChildObject[options.size()];
            for (int i = 0; i < options.size(); i++)
                childObjects[i] = options.get(i);
            return childObjects;
        }
        return null;
    }

    /**
     * Each call creates and starts a new task; the field holds only the latest one.
     */
    public void start() {
        searchProcess = new Search(this);
        searchProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Static task with an explicit WhatsApp reference; its Boolean parameters are never read.
     */
    private static class Search extends AsyncTask<Boolean, Void, ChildItem.ChildObject[]> {

        private WhatsApp activity;

        private Search(WhatsApp activity) {
            this.activity = activity;
        }

        @Override
        protected ChildItem.ChildObject[] doInBackground(Boolean... booleans) {
            return search();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Both callbacks run on the main thread, and only when a listener has been set.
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
}
