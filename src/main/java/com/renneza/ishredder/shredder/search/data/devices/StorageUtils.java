/*
 * Builds the list of storage volumes: the primary external storage first, if it is mounted, then
 * extra volumes parsed from /proc/mounts. A set of seen mount points stops the same path from
 * being added twice, and a running counter gives each entry its pos, which SD-card display names
 * show. StorageInfo.getPath maps a mount point that no longer exists to /storage/<last segment>.
 */
package com.renneza.ishredder.shredder.search.data.devices;

import android.content.Context;
import android.os.Environment;

import com.projectstar.ishredder.android.standard.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.StringTokenizer;

public class StorageUtils {

    public static List<StorageInfo> getStorageList() {
        List<StorageInfo> list = new ArrayList<>();

        // Mount points already added; stops /proc/mounts from re-listing the primary storage.
        HashSet<String> paths = new HashSet<>();

        // if the primary external storage is mounted, add it to the list at position zero
        int i = 0;
        String defaultPath = Environment.getExternalStorageDirectory().getPath();
        String extStorageState = Environment.getExternalStorageState();
        boolean removable = Environment.isExternalStorageRemovable();
        // Read-only mounted storage still counts as present, with readonly set.
        boolean exist = extStorageState.equals(Environment.MEDIA_MOUNTED) || extStorageState.equals(Environment.MEDIA_MOUNTED_READ_ONLY);
        boolean readonly = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY);
        if (exist) {
            paths.add(defaultPath);
            list.add(0, new StorageInfo(defaultPath, readonly, removable, i));
            i++;
        }

        BufferedReader bufReader = null;
        try {
            // A line with fewer than four tokens makes nextToken throw, which ends parsing with
            // the volumes collected so far.
            bufReader = new BufferedReader(new FileReader("/proc/mounts"));
            String line;
            while ((line = bufReader.readLine()) != null) {

                // Cheap prefilter: lines with neither "vfat" nor "/mnt" are skipped before any
                // tokenizing.
                if (!line.contains("vfat") && !line.contains("/mnt"))
                    continue;

                // line format: device mountPoint fsType options ...
                StringTokenizer tokens = new StringTokenizer(line, " ");
                tokens.nextToken();
                String mountPoint = tokens.nextToken();
                if (paths.contains(mountPoint))
                    continue;

                tokens.nextToken();
                // The options field is split on commas; an "ro" option marks the volume read-only.
                List<String> flags = Arrays.asList(tokens.nextToken().split(","));

                // Only block devices under /dev/block/vold are kept.
                if (!line.contains("/dev/block/vold"))
                    continue;

                // Secure, app-container, OBB, device-mapper and tmpfs mounts are excluded.
                if (line.contains("/mnt/secure")
                        || line.contains("/mnt/asec")
                        || line.contains("/mnt/obb")
                        || line.contains("/dev/mapper")
                        || line.contains("tmpfs"))
                    continue;

                paths.add(mountPoint);
                // Every volume from /proc/mounts is marked removable. When the primary storage was
                // added, the first of these gets pos 1.
                list.add(new StorageUtils.StorageInfo(mountPoint, flags.contains("ro"), true, i));
                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bufReader != null) {
                try {
                    bufReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return list;
    }

    public static class StorageInfo {
        public final boolean readonly;
        public final boolean removable;
        public final int pos;
        private final String path;

        StorageInfo(String path, boolean readonly, boolean removable, int pos) {
            this.path = path;
            this.readonly = readonly;
            this.removable = removable;
            this.pos = pos;
        }

        /**
         * Non-removable volumes use the internal-storage text; removable ones use the SD-card text
         * followed by pos, for example "<sd_card> 1".
         */
        public String getDisplayName(Context context) {
            StringBuilder res = new StringBuilder();
            if (!removable) {
                res.append(context.getString(R.string.internal_storage));
            } else {
                res.append(context.getString(R.string.sd_card));
                res.append(" ").append(String.valueOf(pos));
            }
            return res.toString();
        }

        /**
         * If the path exists, or already starts with /storage/, it is returned unchanged.
         * Otherwise its last segment is moved under /storage, so /mnt/media_rw/ABCD-1234 becomes
         * /storage/ABCD-1234.
         */
        public String getPath() {
            if (new File(path).exists())
                return path;
            else {
                if (path.startsWith("/storage/"))
                    return path;
                String[] temp = path.split(File.separator);
                return "/storage/" + temp[temp.length - 1];
            }
        }
    }
}
