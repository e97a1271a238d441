/*
 * Describes one storage volume by its root path and whether it is the primary external storage,
 * and measures its space with StatFs. listVolumes builds the list from StorageManager on Android
 * 11 and later, or else from the app's external files directories, and strips the app-specific
 * suffix so each path is a volume root. resolveFile prefers direct File access and otherwise uses
 * a stored tree URI wrapped in TextHolder. Equality and hashing use only the path.
 */
package app.support;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;


import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

import app.billing.AppUtils;
import app.tasks.TextHolder;
import documents.TextProvider;
import app.compat.ApiHelper;
import search.Measurable;

public final class StorageVolume2 implements Measurable {

    /**
     * Zero means unset, and getStorageType reports it as 1.
     */
    public int storageType;
    public final String path;
    public final boolean isPrimary;

    public StorageVolume2(String path, boolean isPrimary) {
        this.path = path;
        this.isPrimary = isPrimary;
    }

    public final boolean isWritable(Context context) {
        Object file = resolveFile(context);
        if (file instanceof File)
            return ((File) file).canWrite();
        else if (file instanceof TextHolder)
            return ((TextHolder) file).source.canWrite();
        return false;
    }

    public final Object resolveFile(Context context) {
        File file = new File(path);
        Object target;
        if (AppUtils.canWriteFile(file)) target = file;
        else {
            TextProvider uri = AppUtils.getStoredTreeUri(context, path);
            // With no stored tree URI it falls back to the plain File even though that File is not
            // writable, so callers always get a non-null target.
            if (uri != null) target = new TextHolder(uri, path);
            else target = file;
        }
        return target;
    }

    @Override
    public final long getTotalSpace() {
        // Type 2 reports its free bytes as its total, type 3 asks StatFs for the real total, and
        // every other type, including the default 1, gives 0.
        if (getStorageType() == 2) {
            return getFreeSpace();
        } else if (getStorageType() == 3) {
            try {
                return new StatFs(path).getTotalBytes();
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    public final long getFreeSpace() {
        try {
            // Free bytes include blocks reserved for the system, unlike getFillSize. Any StatFs
            // failure, such as a missing path, gives 0.
            return new StatFs(path).getFreeBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    /** The bytes a free-space fill writes: the space still available on the volume. */
    public final long getFillSize() {
        try {
            return new StatFs(path).getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    public static StorageVolume2[] listVolumes(Context context) {
        ArrayList<StorageVolume2> volumes = new ArrayList<>();
        File[] externalDirs = context.getExternalFilesDirs(null);

        // App-specific suffix below the external storage root, stripped from every volume path
        String start = "";
        String mExternalRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        for (File file : externalDirs) {
            if (file != null && file.getAbsolutePath().startsWith(mExternalRoot)) {
                // A root of /storage/emulated/0 and a directory of
                // /storage/emulated/0/Android/data/pkg/files give the suffix
                // /Android/data/pkg/files.
                start = file.getAbsolutePath().replace(mExternalRoot, "");
                break;
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

            for (android.os.storage.StorageVolume storageVolume : storageManager.getStorageVolumes()) {
                File file = ApiHelper.getDirectory(storageVolume);
                if (file != null) {
                    // An empty suffix leaves the path unchanged. A volume is primary when its
                    // stripped path equals the external storage root.
                    String path = file.getAbsolutePath().replace(start, "");
                    volumes.add(new StorageVolume2(path, path.equals(mExternalRoot)));
                }
            }
        }

        // The fallback runs on older releases, or when no StorageManager volume had a directory.
        if (volumes.isEmpty()) {
            for (File file : externalDirs) {
                try {
                    // getExternalFilesDirs can return null entries for unavailable volumes; the
                    // caught NullPointerException skips them.
                    String path = file.getAbsolutePath().replace(start, "");
                    volumes.add(new StorageVolume2(path, path.equals(mExternalRoot)));
                } catch (NullPointerException ignored) {
                }
            }
        }

        return volumes.toArray(new StorageVolume2[0]);
    }

    @Override
    public final String toString() {
        return path;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        StorageVolume2 volume = (StorageVolume2) obj;
        return path.equals(volume.path);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(path);
    }

    public final int getStorageType() {
        return storageType != 0 ? storageType : 1;
    }
}
