/*
 * Builds the app-leftovers category by listing the names of installed packages and collecting each
 * directory under the "data" and "obb" folders of Storage.getApplicationDirectory whose name
 * matches none of them. get fills a ChildData with its header, then either sets a reason or
 * attaches the single ChildObject returned by search, and finally computes its size through
 * Storage.childDataSize. The static result list is shared across calls; search clears it before
 * refilling, so it holds the results of the most recent search until the next one.
 */
package com.renneza.ishredder.SearchMethods.Data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import androidx.core.content.ContextCompat;

import com.renneza.ishredder.MyApplication;
import com.renneza.ishredder.R;
import com.renneza.ishredder.SearchMethods.Adapters.ChildData;
import com.renneza.ishredder.SearchMethods.Adapters.ChildHeader;
import com.renneza.ishredder.Storage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class AppResidues {
    /**
     * Filled by search and cleared at the start of each search; the returned ChildObject receives
     * a new array from toArray.
     */
    private static ArrayList<File> found_AppResidues = new ArrayList<>();

    public static ChildData get(Context context) {
        ChildData childData = new ChildData();

        childData.type = ChildData.Type.AppResidues;
        childData.header = new ChildHeader(ContextCompat.getDrawable(context, R.mipmap.ic_app_residues),
                context.getResources().getString(R.string.child_appleftovers),
                context.getResources().getString(R.string.child_slidingtitle_appleftovers));

        // The standard package shows leftovers only when at least one of the three upgrades is
        // present, and otherwise records R.string.empty as the reason and leaves data unset. Any
        // other original package name always searches.
        if (MyApplication.getOriginalPackageName(context).equals(MyApplication.STANDARD_PACKAGE_NAME)) {
            if (!MyApplication.hasProfessionalUpgrade(context) && !MyApplication.hasEnterpriseUpgrade(context) && !MyApplication.hasMilitaryUpgrade(context))
                childData.reason = R.string.empty;
            else childData.data = new ChildData.ChildObject[]{search(context)};
        } else {
            childData.data = new ChildData.ChildObject[]{search(context)};
        }

        // Size is computed only after data has been chosen, so it reflects whichever branch ran
        // above; enabled then follows from size().
        childData.size = Storage.childDataSize(childData);
        childData.enabled = childData.size() != 0;
        return childData;
    }

    private static ChildData.ChildObject search(Context context) {
        found_AppResidues.clear();
        try {
            PackageManager packageManager = context.getPackageManager();
            // Only the package names are used from this list, so the metadata flag has no effect
            // on the result.
            List<ApplicationInfo> packages = packageManager.getInstalledApplications(PackageManager.GET_META_DATA);

            // Membership is tested with ArrayList.contains, which is a linear scan for every
            // folder checked.
            ArrayList<String> package_names = new ArrayList<>();
            for (ApplicationInfo packageInfo : packages) {
                package_names.add(packageInfo.packageName);
            }

            File seventhFolder = Storage.getApplicationDirectory(context);
            File[] paths = new File[]{
                    new File(seventhFolder, "data"),
                    new File(seventhFolder, "obb")
            };

            // Folders whose name matches no installed package are leftovers of removed apps
            for (File path : paths) {
                if (path.exists()) {
                    File[] files = path.listFiles();
                    if (files != null) {
                        for (File file : files) {
                            // Example: a folder "com.example.old" under data or obb with no
                            // installed package of exactly that name is added. Plain files are
                            // skipped, and a name must match a package name exactly to be kept
                            // out.
                            if (file.isDirectory() && !package_names.contains(file.getName())) {
                                found_AppResidues.add(file);
                            }
                        }
                    }
                }
            }
        } catch (NullPointerException ignored) {
        }
        // The result is one group titled with the leftovers string, whose items are the found File
        // objects.
        return new ChildData.ChildObject(context.getResources().getString(R.string.child_appleftovers),
                found_AppResidues.toArray());
    }
}
