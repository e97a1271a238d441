/*
 * Finds WhatsApp files on shared storage and groups them by folder, sorted by title. Two possible
 * root folders are checked. Under "Media", each media folder becomes one entry and its "Sent"
 * subfolder becomes a separate entry; every other top-level folder becomes one entry listing its
 * files. get fills the group synchronously only when the feature is bought, the permission is
 * granted and a search is requested, while start runs the same search on AsyncTask's thread pool.
 * contentToString is shared with Thumbnails to turn File arrays into absolute path strings.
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
import com.renneza.ishredder.shredder.search.adapter.ChildItem;
import com.renneza.ishredder.shredder.search.adapter.GroupItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class WhatsApp extends SearchChildListener {
    private Search searchProcess;

    /**
     * Keeps the input order and length, so an empty array gives an empty array. A null array would
     * throw a NullPointerException, but every caller shown checks for null first.
     */
    public static String[] contentToString(File[] content) {
        String[] result = new String[content.length];
        for (int i = 0; i < content.length; i++)
            result[i] = content[i].getAbsolutePath();
        return result;
    }

    /**
     * The checks run in the same order as in the other groups: notBought, then missingPermission,
     * then skipped. The header title is a fixed string rather than a resource.
     */
    public static ChildItem get(Context context, boolean search, boolean bought) {
        ChildItem item = new ChildItem(GroupItem.Type.whatsapp, new GroupItem.Header(ContextCompat.getDrawable(context, R.mipmap.ic_whatsapp), "WhatsApp"), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, true);
        if (bought) {
            if (Permission.has(context, item.getPermission())) {
                if (search) {
                    item.setChildData(search());
                } else item.setReason(ChildItem.Reason.skipped);
            } else item.setReason(ChildItem.Reason.missingPermission);
        } else item.setReason(ChildItem.Reason.notBought);
        return item;
    }

    /**
     * Returns null only when neither root exists. An existing root with nothing listable gives an
     * empty array.
     */
    public static ChildItem.ChildObject[] search() {
        // The first root is the WhatsApp folder at the storage root, and the second is the same
        // folder under Android/media/com.whatsapp, so when both exist the first one wins.
        File[] roots = new File[]{
                new File(Environment.getExternalStorageDirectory(), "WhatsApp"),
                new File(new File(new File(new File(Environment.getExternalStorageDirectory(), "Android"), "media"), "com.whatsapp"), "WhatsApp")
        };

        // Only the first existing root is scanned
        for (File root : roots) {
            if (!root.exists()) continue;

            List<ChildItem.ChildObject> content = new ArrayList<>();
            File[] directories = root.listFiles();
            if (directories != null && directories.length > 0) {
                for (File directory : directories) {
                    if (directory.getName().equals("Media")) {
                        File[] chats = directory.listFiles();
                        if (chats != null && chats.length > 0) {
                            for (File chat : chats) {
                                // Plain files directly inside "Media" have no children, so
                                // listFiles returns null and they are skipped.
                                File[] files = chat.listFiles();
                                if (files != null && files.length > 0) {
                                    // "Sent" subfolders get their own entry, everything else is grouped under the media folder
                                    List<String> innerFiles = new ArrayList<>();
                                    for (File file : files) {
                                        // For example, "WhatsApp Images" holding a.jpg and a Sent
                                        // folder with b.jpg yields "WhatsApp Images Sent" with
                                        // b.jpg and "WhatsApp Images" with a.jpg. A Sent entry is
                                        // added only when it holds files, and a plain file named
                                        // "Sent" goes into innerFiles.
                                        if (file.isDirectory() && file.getName().equals("Sent")) {
                                            File[] sentFiles = file.listFiles();
                                            if (sentFiles != null && sentFiles.length > 0)
                                                content.add(new ChildItem.ChildObject(chat.getName() + " Sent", contentToString(sentFiles)));
                                        } else {
                                            innerFiles.add(file.getAbsolutePath());
                                        }
                                    }
                                    if (innerFiles.size() > 0)
                                        content.add(new ChildItem.ChildObject(chat.getName(), innerFiles.toArray()));
                                }
                            }
                        }
                    } else {
                        // Plain files and empty folders at the root level give a null or empty
                        // listing here and are skipped.
                        File[] files = directory.listFiles();
                        if (files != null && files.length > 0)
                            content.add(new ChildItem.ChildObject(directory.getName(), contentToString(files)));
                    }
                }
            }

            // Sorts by title ignoring case, so "backups", "Databases" and "WhatsApp Images" come
            // out in that order regardless of capitals.
            Collections.sort(content, new Comparator<ChildItem.ChildObject>() {
                @Override
                public int compare(ChildItem.ChildObject o1, ChildItem.ChildObject o2) {
                    return o1.getTitle().compareToIgnoreCase(o2.getTitle());
                }
            });

            ChildItem.ChildObject[] arrayToClear = new ChildItem.ChildObject[content.size()];
            for (int i = 0; i < content.size(); i++)
                arrayToClear[i] = content.get(i);
            return arrayToClear;
        }
        return null;
    }

    /**
     * Each call starts a new parallel task, and the field keeps only the latest one.
     */
    public void start() {
        searchProcess = new Search(this);
        searchProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The parameters are unused. search runs in the background, and the listener callbacks run on
     * the main thread with a result that may be null.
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
