/*
 * Turns each storage volume seen through the app's external files folders into a ChildData entry,
 * optionally including internal storage. The background Search strips the app-specific suffix to
 * get each volume root and, through load, swaps in a tree URI saved earlier for it. The static
 * helpers keep a TinyDB list of Device pairs mapping a volume root path to a granted tree URI.
 * save adds a pair, load looks one up by root path, loadOriginalDevice looks one up by granted
 * URI, and isCorrectlySelected compares a granted tree with a root by name.
 */
package com.renneza.ishredder.SearchMethods.Data;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;

import com.renneza.ishredder.R;
import com.renneza.ishredder.SearchMethods.Adapters.ChildData;
import com.renneza.ishredder.SearchMethods.Adapters.ChildHeader;
import com.renneza.ishredder.Storage;
import com.renneza.ishredder.TinyDB;

import java.io.File;
import java.util.ArrayList;

public class MountedDevices extends SearchListener {
    public static final int GRANT_URI_REQUEST_CODE = 3001;

    /**
     * Key under which the list of Device pairs is stored in TinyDB.
     */
    private static final String KEY = "MountedDevices";

    private Context context;

    public MountedDevices(Context context) {
        this.context = context;
    }

    /**
     * The flag becomes includeInternal: true keeps internal storage and reports free space, false
     * skips it and reports total size.
     */
    public void startSearch(boolean selectingFiles) {
        new Search(selectingFiles).execute();
    }

    private class Search extends AsyncTask<Void, Void, Void> {
        /**
         * Initialised when Search is constructed, on the thread calling startSearch; entries can
         * be null for volumes that are not available, hence the null check below.
         */
        private final File[] externalDevices = ContextCompat.getExternalFilesDirs(context, null);
        private boolean includeInternal;
        private final ArrayList<ChildData> childDataList = new ArrayList<>();

        Search(boolean includeInternal) {
            this.includeInternal = includeInternal;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            for (File device : externalDevices) {
                if (device != null) {
                    boolean isInternal = false;
                    // A volume counts as internal when its path contains the primary external
                    // storage path as a substring.
                    if (device.getPath().contains(Environment.getExternalStorageDirectory().getPath())) {
                        if (includeInternal) {
                            isInternal = true;
                        } else {
                            // Don't display internal Storage
                            continue;
                        }
                    }
                    // getRootOf cuts the /Android/data/<package>/files part, so
                    // /storage/X/Android/data/<package>/files becomes /storage/X.
                    File rootDir = getRootOf(context, device);
                    if (rootDir.exists()) {
                        // Falls back to a file-based DocumentFile when no granted tree URI is
                        // stored for this root.
                        DocumentFile root = load(context, DocumentFile.fromFile(rootDir));

                        ChildData childData = new ChildData();
                        // The type follows includeInternal, not isInternal, so when internal
                        // storage is included every volume, removable ones too, is typed
                        // FreeSpace.
                        childData.type = includeInternal ? ChildData.Type.FreeSpace : ChildData.Type.sdcard;
                        childData.header =
                                new ChildHeader(
                                        isInternal ? ContextCompat.getDrawable(context, R.mipmap.ic_hard_drive) : ContextCompat.getDrawable(context, R.mipmap.ic_sd_card),
                                        isInternal ? context.getResources().getString(R.string.child_internalstorage) : rootDir.getName(),
                                        isInternal ? context.getResources().getString(R.string.child_slidingtitle_internalstorage) : context.getResources().getString(R.string.child_slidingtitle_select) + " " + rootDir.getName()
                                );
                        childData.data = new ChildData.ChildObject[]{new ChildData.ChildObject(isInternal ? context.getResources().getString(R.string.child_internalstorage) : rootDir.getName(), new Object[]{root})};
                        // Sizes are read from a file-based DocumentFile of the root, not from the
                        // granted tree.
                        childData.size =
                                includeInternal ? Storage.getAvailableSize(context, DocumentFile.fromFile(rootDir)) : Storage.getTotalSize(context, DocumentFile.fromFile(rootDir));
                        childData.viewable = false;
                        // Internal storage is inserted at index 0 and other volumes are appended,
                        // so internal comes first while the rest keep the order of
                        // getExternalFilesDirs.
                        childDataList.add(isInternal ? 0 : childDataList.size(), childData);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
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

    /**
     * Returns false for a null root or URI; otherwise only the two display names are compared,
     * e.g. a root named X matches any granted tree whose top folder is also named X.
     */
    public static boolean isCorrectlySelected(Context context, DocumentFile rootDir, Uri treeUri) {
        if (rootDir == null || treeUri == null) return false;
        DocumentFile grantedDir = DocumentFile.fromTreeUri(context, treeUri);
        return rootDir.getName().equals(grantedDir.getName());
    }

    public static DocumentFile load(Context context, DocumentFile rootDir) {
        // The double cast turns TinyDB's list of Object into a list of Device without a check.
        ArrayList<Device> objects = (ArrayList<Device>) (ArrayList) new TinyDB(context).getListObject(KEY, Device.class);
        for (Device object : objects) {
            // Keys are the path part of the root's URI, the same form save stores; the first
            // matching pair wins.
            if (object.originalUri.equals(rootDir.getUri().getPath())) {
                rootDir = DocumentFile.fromTreeUri(context, Uri.parse(object.grantedUri));
                break;
            }
        }
        return rootDir;
    }

    public static String loadOriginalDevice(Context context, DocumentFile rootDir) {
        ArrayList<Device> objects = (ArrayList<Device>) (ArrayList) new TinyDB(context).getListObject(KEY, Device.class);
        for (Device object : objects) {
            // Matched against the full string of the granted URI; null when no pair holds it.
            if (object.grantedUri.equals(rootDir.getUri().toString())) {
                return object.originalUri;
            }
        }
        return null;
    }

    public static void save(Context context, DocumentFile rootDir, DocumentFile grantedDir) {
        TinyDB tinydb = new TinyDB(context);
        ArrayList<Object> objects = tinydb.getListObject(KEY, Device.class);
        boolean found = false;
        for (Object device : objects) {
            if (((Device) device).originalUri.equals(rootDir.getUri().getPath())) {
                found = true;
                break;
            }
        }
        // A pair is added only when none exists for this root path, so a later grant for the same
        // root does not replace the stored URI.
        if (!found) {
            objects.add(new Device(rootDir.getUri().getPath(), grantedDir.getUri().toString()));
            // The whole list is written back under KEY.
            tinydb.putListObject(KEY, objects);
        }
    }

    private static File getRootOf(Context context, File device) {
        File rootDir = null;
        if (device != null) {
            String storageUri = device.getAbsolutePath();
            // replaceAll treats the pattern as a regular expression; a path without the suffix
            // comes back unchanged.
            rootDir = new File(storageUri.replaceAll("/Android/data/" + context.getPackageName() + "/files", ""));
        }
        // Null only when device is null.
        return rootDir;
    }

    /**
     * One stored mapping: originalUri is the root's URI path and grantedUri the full string of the
     * granted tree URI.
     */
    private static class Device {
        String originalUri;
        String grantedUri;

        Device(String originalUri, String grantedUri) {
            this.originalUri = originalUri;
            this.grantedUri = grantedUri;
        }
    }
}
