/*
 * Checks whether the app holds one permission or a set of them. On Android 11 and later, write
 * access to external storage is judged by the manage-storage check instead of the runtime
 * permission.
 */
package com.renneza.ishredder;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class Permission {

    public static boolean has(Context context, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return FileHelper.hasManageStoragePermission();
        } else {
            return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * True only when every entry is granted; an empty array gives true.
     */
    public static boolean has(Context context, String[] permission) {
        boolean granted = true;

        for (String perm : permission) {
            if (!has(context, perm)) {
                granted = false;
                break;
            }
        }

        return granted;
    }

}
