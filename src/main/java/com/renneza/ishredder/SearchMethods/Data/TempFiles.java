/*
 * Finds installed apps that hold cache data, builds a selectable entry for each, and clears those
 * caches on request. startSearch runs on a background thread and asks the package manager, by
 * reflection, for each app's storage stats. Each stats callback goes through addPackage, which
 * turns a successful nonzero result into a ChildData entry. When the last callback arrives, the
 * list is sorted, cut to five entries plus one combined overflow entry, and posted to the listener
 * on the main thread. The callbacks share the list and the current counter under a lock on that
 * list. clear frees internal caches through a reflected package-manager call on older releases and
 * deletes per-app cache folders on external storage.
 */
package com.renneza.ishredder.SearchMethods.Data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.StatFs;
import androidx.core.content.ContextCompat;

import com.renneza.ishredder.MyApplication;
import com.renneza.ishredder.R;
import com.renneza.ishredder.SearchMethods.Adapters.ChildData;
import com.renneza.ishredder.SearchMethods.Adapters.ChildHeader;
import com.renneza.ishredder.Storage;
import com.renneza.ishredder.deletion.SessionIdentifierGenerator;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TempFiles extends SearchListener {

    /**
     * Reflected handle to the package manager's getPackageSizeInfo(String, IPackageStatsObserver).
     * It is static and is looked up again at the start of every search that gets past the upgrade
     * checks.
     */
    private static Method mGetPackageSizeInfoMethod;
    private Context context;

    public TempFiles(Context context) {
        this.context = context;
    }

    /**
     * Number of stats callbacks received in the running search. The callback that brings it up to
     * the package count is the one that finishes the search.
     */
    private int current = 0;

    /**
     * Runs inside each stats callback while the caller holds the lock on arrayList. Packages whose
     * stats query failed or whose counted cache is zero add nothing.
     */
    private void addPackage(final ArrayList<ChildData> arrayList, PackageStats stats, boolean succeeded) {
        long cacheSize = 0;
        // Internal cache counts only below Android M, and external cache counts from Honeycomb on.
        // So with cacheSize 300 and externalCacheSize 200, the total is 500 below M and 200 on M
        // or later.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            cacheSize += stats.cacheSize;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            cacheSize += stats.externalCacheSize;
        }

        if (succeeded && cacheSize > 0) {
            try {
                PackageManager packageManager = this.context.getPackageManager();
                ApplicationInfo appInfo = packageManager.getApplicationInfo(stats.packageName, PackageManager.GET_META_DATA);

                ChildData childData = new ChildData();
                childData.type = ChildData.Type.TempFiles;
                childData.header = new ChildHeader(packageManager.getApplicationIcon(stats.packageName), packageManager.getApplicationLabel(appInfo).toString(),
                        this.context.getResources().getString(R.string.child_slidingtitle_select) + " " + packageManager.getApplicationLabel(appInfo).toString());
                // One ChildObject titled with the app label, holding a single AppsListItem with
                // the package name, label, icon and the summed cache size.
                childData.data = new ChildData.ChildObject[]{new ChildData.ChildObject(packageManager.getApplicationLabel(appInfo).toString(), new Object[]{new AppsListItem(stats.packageName, packageManager.getApplicationLabel(appInfo).toString(), packageManager.getApplicationIcon(stats.packageName), cacheSize)})};
                childData.size = Storage.childDataSize(childData);
                childData.enabled = childData.size() != 0;
                // Per-app entries are not viewable, while the combined overflow entry built at the
                // end of the search is.
                childData.viewable = false;

                arrayList.add(childData);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns at once and does the work on an AsyncTask thread. Below Honeycomb it instead reports
     * an empty result synchronously on the calling thread. Every path that finishes a search posts
     * onSearchFinished to the main looper.
     */
    public void startSearch() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    // Collect the cache sizes of all installed apps
                    final ArrayList<Object> cacheAppsList = new ArrayList<>();
                    final ArrayList<ChildData> arrayList = new ArrayList<>();
                    List<ApplicationInfo> packages = TempFiles.this.context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
                    // Completion fires on the callback of the last package.
                    final int max = packages.size();
                    // Must be reset before any stats query is issued, because the callbacks
                    // increment it and compare it with max.
                    current = 0;

                    if (onSearchFinishedListener != null)
                        onSearchFinishedListener.onSearchStarted();

                    // Under the standard package name with none of the three upgrades, or the
                    // professional package name without military or enterprise, the search ends at
                    // once with an empty result and queries no packages.
                    if (MyApplication.getOriginalPackageName(TempFiles.this.context).equals(MyApplication.STANDARD_PACKAGE_NAME) && (!MyApplication.hasMilitaryUpgrade(TempFiles.this.context) && !MyApplication.hasEnterpriseUpgrade(TempFiles.this.context) && !MyApplication.hasProfessionalUpgrade(TempFiles.this.context))) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (onSearchFinishedListener != null)
                                    onSearchFinishedListener.onSearchFinished(arrayList.toArray(new ChildData[arrayList.size()]));
                            }
                        });
                        return;
                    } else if (MyApplication.getOriginalPackageName(TempFiles.this.context).equals(MyApplication.PROFESSIONAL_PACKAGE_NAME) && (!MyApplication.hasMilitaryUpgrade(TempFiles.this.context) && !MyApplication.hasEnterpriseUpgrade(TempFiles.this.context))) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (onSearchFinishedListener != null)
                                    onSearchFinishedListener.onSearchFinished(arrayList.toArray(new ChildData[arrayList.size()]));
                            }
                        });
                        return;
                    }

                    // The lookup uses the runtime class of the package manager instance, so the
                    // method must exist on that class with exactly these parameter types.
                    try {
                        Class<?>[] types = new Class[]{String.class, IPackageStatsObserver.class};
                        mGetPackageSizeInfoMethod = TempFiles.this.context.getPackageManager().getClass().getMethod("getPackageSizeInfo", types);
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }

                    try {
                        // Every package gets its own query, and results arrive asynchronously
                        // through the observer, possibly on other threads.
                        if (mGetPackageSizeInfoMethod != null) {
                            for (ApplicationInfo packageInfo : packages) {
                                // Get package size stats
                                mGetPackageSizeInfoMethod.invoke(TempFiles.this.context.getPackageManager(), packageInfo.packageName, new IPackageStatsObserver.Stub() {
                                    @Override
                                    public void onGetStatsCompleted(PackageStats stats, boolean succeeded) throws RemoteException {
                                        // Locking on the shared list makes the counter increment,
                                        // the list changes and the completion check atomic across
                                        // concurrent callbacks.
                                        synchronized (arrayList) {
                                            ++current;
                                            addPackage(arrayList, stats, succeeded);
                                            // Only the callback that brings current up to the
                                            // installed-package count sorts, trims and publishes
                                            // the list.
                                            if (current == max) {
                                                boolean more = false;

                                                // Sort the list descending, biggest sizes first
                                                Collections.sort(arrayList, new Comparator<ChildData>() {
                                                    @Override
                                                    public int compare(ChildData o1, ChildData o2) {
                                                        // Reversed operands give descending order by size,
                                                        // so the largest caches come first.
                                                        return (Long.valueOf(o2.size)).compareTo(o1.size);
                                                    }
                                                });

                                                // Keep the top 5 apps in the arrayList and move all the rest to cacheAppsList
                                                for (int i = arrayList.size() - 1; i >= 5; --i) {
                                                    more = true;
                                                    // Walks from the end down to index 5 and inserts
                                                    // each value at position 0, so cacheAppsList ends in
                                                    // the same descending order. With 8 entries, indices
                                                    // 7, 6 and 5 move, leaving the list as 5, 6, 7.
                                                    cacheAppsList.add(0, arrayList.get(i).getData(0, 0));
                                                    arrayList.remove(i);
                                                }

                                                // Add one last element to arrayList to catch all the others
                                                if (more) {
                                                    // Created only when at least one entry was moved, so
                                                    // a result has at most six entries.
                                                    ChildData childData = new ChildData();
                                                    childData.type = ChildData.Type.TempFiles;
                                                    childData.header = new ChildHeader(ContextCompat.getDrawable(TempFiles.this.context, R.mipmap.ic_file_temp),
                                                            TempFiles.this.context.getResources().getString(R.string.child_more),
                                                            TempFiles.this.context.getResources().getString(R.string.child_slidingtitle_more));
                                                    childData.data = new ChildData.ChildObject[]{new ChildData.ChildObject(TempFiles.this.context.getResources().getString(R.string.child_more), cacheAppsList.toArray())};
                                                    childData.size = Storage.childDataSize(childData);
                                                    childData.enabled = childData.size() != 0;
                                                    childData.viewable = true;

                                                    arrayList.add(childData);
                                                }

                                                // The listener is always called on the main thread,
                                                // even though this code runs on an observer callback
                                                // thread.
                                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (onSearchFinishedListener != null)
                                                            onSearchFinishedListener.onSearchFinished(arrayList.toArray(new ChildData[arrayList.size()]));
                                                    }
                                                });
                                            }
                                        }
                                    }
                                });
                            }
                        } else {
                            // When the reflected method was not found, the search ends with an
                            // empty result.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    if (onSearchFinishedListener != null)
                                        onSearchFinishedListener.onSearchFinished(arrayList.toArray(new ChildData[arrayList.size()]));
                                }
                            });
                        }
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                        // A failed reflective call ends the search with the entries collected so
                        // far, which may be fewer than the packages queried.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (onSearchFinishedListener != null)
                                    onSearchFinishedListener.onSearchFinished(arrayList.toArray(new ChildData[arrayList.size()]));
                            }
                        });
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                if (onSearchFinishedListener != null)
                                    onSearchFinishedListener.onSearchFinished(arrayList.toArray(new ChildData[arrayList.size()]));
                            }
                        });
                    }
                }
            });
        } else if (onSearchFinishedListener != null)
            onSearchFinishedListener.onSearchFinished(new ChildData[0]);
    }

    /**
     * Runs synchronously on the calling thread. Both steps swallow their failures and only print
     * the stack traces.
     */
    public static void clear(final Context context) {
        File path = Environment.getDataDirectory();
        // Measures the internal data partition. Its total size is what gets requested from
        // freeStorageAndNotify.
        StatFs stat = new StatFs(path.getAbsolutePath());

        Method freeStorageAndNotify = null;
        try {
            freeStorageAndNotify = context.getPackageManager().getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                try {
                    // Casting to long before multiplying keeps the product from overflowing int.
                    // For example, 2,000,000 blocks of 4096 bytes is 8,192,000,000 bytes, above
                    // Integer.MAX_VALUE. If the reflected lookup failed, freeStorageAndNotify is
                    // null here, and the NullPointerException is caught below.
                    freeStorageAndNotify.invoke(context.getPackageManager(), ((long) stat.getBlockCount()) * stat.getBlockSize(), new IPackageDataObserver.Stub() {
                        @Override
                        public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {
                            // Only prints the package name the system reports. The outcome does
                            // not affect clear.
                            System.out.println(packageName);
                        }
                    });
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && TempFiles.isExternalStorageWritable()) {
                File externalPath = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data");
                // The package folder's name fills %s, so a folder named abc maps to
                // <external>/Android/data/abc/cache.
                String path1 = externalPath.getAbsolutePath() + "/%s/cache";

                if (externalPath.isDirectory()) {
                    File[] externalPackages = externalPath.listFiles();
                    if (externalPackages != null) {
                        for (File externalPackage : externalPackages) {
                            if (!deleteDirectory(context, new File(String.format(path1, externalPackage.getName())), true)) {
                            }
                        }
                    }
                }
            }
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the existing directory to SessionIdentifierGenerator.delete for the actual removal.
     * The result is false only when external storage is not mounted, and true otherwise, even if
     * nothing was deleted.
     */
    private static boolean deleteDirectory(Context context, File dirFile, boolean deleteFilesOnly) {
        boolean success = true;
        if (!isExternalStorageWritable()) {
            return false;
        }
        // With deleteFilesOnly set, only an existing directory is passed on. Without it, any
        // existing file or directory is passed on.
        if (dirFile != null && dirFile.exists() && (!deleteFilesOnly || dirFile.isDirectory())) {
            SessionIdentifierGenerator.delete(context, dirFile);
        }
        return success;
    }

    /**
     * Writable here means the external storage state is exactly MEDIA_MOUNTED. A read-only mount
     * counts as not writable.
     */
    private static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * The row object for one app, stored inside each per-app ChildData entry. It carries the cache
     * size that addPackage computed.
     */
    public static class AppsListItem {
        private String mPackageName;
        private String mApplicationName;
        private Drawable image;
        private long mCacheSize;

        public AppsListItem(String packageName, String applicationName, Drawable icon, long cacheSize) {
            mCacheSize = cacheSize;
            mPackageName = packageName;
            mApplicationName = applicationName;
            image = icon;
        }

        public String getApplicationName() {
            return mApplicationName;
        }

        public long getCacheSize() {
            return mCacheSize;
        }

        public Drawable getImage() {
            return image;
        }

        public String getPackageName() {
            return mPackageName;
        }
    }
}
