/*
 * Finds subdirectories under the "data" and "obb" folders of the directory returned by
 * Storage.getApplicationDirectory whose names match no installed package, and wraps their paths as
 * one result entry. get builds a ChildItem that either carries that result or records why the scan
 * did not run. start runs the same static search on the thread pool through Search and reports
 * start and finish to the listener held by SearchChildListener. Because both routes call one
 * search method, a synchronous and an asynchronous run give the same paths.
 */
package com.renneza.ishredder.shredder.search.data.files;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import androidx.core.content.ContextCompat;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.Permission;
import com.renneza.ishredder.SearchChildListener;
import com.renneza.ishredder.Storage;
import com.renneza.ishredder.shredder.search.adapter.ChildItem;
import com.renneza.ishredder.shredder.search.adapter.GroupItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Class should search for left over app files on the Android FileSystem.
 */
public class AppResidues extends SearchChildListener {
    /**
     * Read by Search on the background thread to run search, so it must be set by the constructor
     * before start is called.
     */
    private Context context;
    private Search searchProcess;

    public AppResidues(Context context) {
        this.context = context;
    }

    /**
     * Checks run in a fixed order: purchase state first, so a non-pro user gets notBought even
     * without the permission, then the permission, then active. Example: isPro true, permission
     * granted, active false gives skipped and no scan.
     */
    public static ChildItem get(Context context, boolean active, boolean isPro) {
        final ChildItem childItem = new ChildItem(GroupItem.Type.appResidues, new GroupItem.Header(ContextCompat.getDrawable(context, R.mipmap.ic_app_residues), context.getString(R.string.child_appleftovers)), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, true);
        if (!isPro) {
            childItem.setReason(ChildItem.Reason.notBought);
        } else if (Permission.has(context, childItem.getPermission())) {
            if (active) {
                // The scan runs on the calling thread here, so callers should invoke get off the
                // UI thread.
                childItem.setChildData(new ChildItem.ChildObject[]{search(context)});
            } else {
                childItem.setReason(ChildItem.Reason.skipped);
            }
        } else {
            childItem.setReason(ChildItem.Reason.missingPermission);
        }
        return childItem;
    }

    /**
     * Always returns a ChildObject, whose path array is empty when nothing qualifies or the scan
     * stopped early.
     */
    public static ChildItem.ChildObject search(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        try {
            final File appFile = Storage.getApplicationDirectory(context);
            final File[] dirList = new File[]{new File(appFile, "data"), new File(appFile, "obb")};

            // Directory names are compared exactly with package names, so a folder named a.b.c is
            // kept only when no installed app has that packageName.
            final List<ApplicationInfo> applicationInfoList = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
            final ArrayList<String> applicationNames = new ArrayList<>();
            for (ApplicationInfo applicationInfo : applicationInfoList) {
                applicationNames.add(applicationInfo.packageName);
            }

            for (File file : dirList) {
                if (file.exists()) {
                    File[] subDirList = file.listFiles();

                    // listFiles returns null when the folder cannot be listed, so that folder is
                    // skipped and the next one is tried.
                    if (subDirList == null)
                        continue;
                    for (File subDir : subDirList) {
                        // Only directories count; plain files lying directly in data or obb are
                        // never reported.
                        if (subDir.isDirectory()) {
                            if (!applicationNames.contains(subDir.getName())) {
                                paths.add(subDir.getAbsolutePath());
                            }
                        }
                    }
                }
            }
        } catch (NullPointerException e) { }
        return new ChildItem.ChildObject(context.getResources().getString(R.string.child_appleftovers), paths.toArray());
    }

    /**
     * An AsyncTask can run only once, so each call builds a new Search; the previous one is not
     * cancelled, only replaced in the field.
     */
    public void start() {
        searchProcess = new Search(this);
        // No arguments are passed; doInBackground ignores its Boolean parameters.
        searchProcess.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A static nested class holding an explicit reference to its owner, whose context and listener
     * it reads.
     */
    private static class Search extends AsyncTask<Boolean, Void, ChildItem.ChildObject[]> {
        private AppResidues activity;

        private Search(AppResidues activity) {
            this.activity = activity;
        }

        @Override
        protected ChildItem.ChildObject[] doInBackground(Boolean... booleans) {
            return new ChildItem.ChildObject[]{search(activity.context)};
        }

        @Override
        protected void onPostExecute(ChildItem.ChildObject[] childObjects) {
            super.onPostExecute(childObjects);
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
}
