/*
 * Static helpers for measuring and opening storage items. Volume sizes come from StatFs, and file
 * and folder sizes from recursive walks over File or DocumentFile trees. getObjectSize dispatches
 * on a GroupItem.Type to turn each scan result into bytes, which the child and group summing
 * methods add up. humanReadableByteCount formats these counts for display. The openFile overloads
 * build a viewable URI and launch a viewer, showing a toast on failure.
 */
package com.renneza.ishredder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.StatFs;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.documentfile.provider.DocumentFile;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.shredder.ExplorerStorage;
import com.renneza.ishredder.shredder.search.adapter.ChildItem;
import com.renneza.ishredder.shredder.search.adapter.GroupItem;
import com.renneza.ishredder.shredder.search.data.cache.AppCache;
import com.renneza.ishredder.shredder.search.data.privacy.Music;
import com.renneza.ishredder.shredder.search.data.privacy.Photos;
import com.renneza.ishredder.shredder.search.data.privacy.Videos;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class Storage {
    public static long getAvailableSize(String path) {
        long result;
        try {
            StatFs stat = new StatFs(path);
            // From API 18 StatFs reports bytes directly; before that, blocks are multiplied as
            // longs so large volumes do not overflow int.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                result = stat.getAvailableBytes();
            else
                result = (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
        } catch (Exception e) {
            // A missing or unreadable path, or any other StatFs failure, yields 0 bytes.
            result = 0;
        }
        return result;
    }

    public static long getTotalSize(String path) {
        try {
            StatFs stat = new StatFs(path);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                return stat.getTotalBytes();
            else
                return (long) stat.getBlockCount() * (long) stat.getBlockSize();
        } catch (Exception e) {
            // Like getAvailableSize, any failure yields 0.
            return 0;
        }
    }

    public static long getChildItemSize(final GroupItem.Type type, final ChildItem.ChildObject[] childObjects) {
        long size = 0;

        // A null array counts as 0; each child is measured by the overload below.
        if (childObjects == null)
            return 0;

        for (ChildItem.ChildObject childObject : childObjects)
            size += getChildItemSize(type, childObject);

        return size;
    }

    public static long getChildItemSize(GroupItem.Type type, final ChildItem.ChildObject childObject) {
        long size = 0;

        if (childObject == null)
            return 0;

        // Sums all of the child's objects, while getSelectedItemSize below sums only the selected
        // data.
        for (Object obj : childObject.getObjects())
            size += getObjectSize(type, obj);

        return size;
    }

    public static long getSelectedItemSize(GroupItem.Type type, final ChildItem.ChildObject childObject) {
        long size = 0;

        if (childObject == null)
            return 0;

        for (Object obj : childObject.getSelectedData())
            size += getObjectSize(type, obj);

        return size;
    }

    public static long getChildItemsSize(ChildItem[] items) {
        long size = 0;

        // Only items that finished successfully or have no reason set are counted; failed or
        // stopped items add nothing.
        for (ChildItem item : items)
            if (item.getReason() == null || item.getReason() == ChildItem.Reason.success)
                size += item.getTotalByteSize();

        return size;
    }

    public static long getObjectSize(GroupItem.Type type, Object obj) {
        long size = 0;

        // The type decides how obj is cast. A wrong cast, a null path or any other exception is
        // swallowed and yields 0, and types not listed also yield 0.
        try {
            switch (type) {
                case apk:
                case emptyFolder:
                case faceRecognize:
                case appResidues:
                case whatsapp:
                case download:
                case thumbnails:
                case file:
                    // For these types obj is a plain path string, and a path that no longer exists
                    // adds nothing.
                    File file = new File((String) obj);
                    if (file.exists())
                        size += getFileSize(file);
                    break;
                case photos:
                    Photos.Struct photos = (Photos.Struct) obj;
                    File filePhoto = new File(photos.getPath());
                    if (filePhoto.exists())
                        size += getFileSize(filePhoto);
                    break;
                case videos:
                    Videos.Struct video = (Videos.Struct) obj;
                    File fileVideo = new File(video.getPath());
                    if (fileVideo.exists())
                        size += getFileSize(fileVideo);
                    break;
                case music:
                    Music.Struct music = (Music.Struct) obj;
                    File fileSong = new File(music.getPath());
                    if (fileSong.exists())
                        size += getFileSize(fileSong);
                    break;
                case cache:
                    AppCache.CacheItem cacheItem = (AppCache.CacheItem) obj;
                    // A file-backed cache entry is measured on disk; otherwise the size stored in
                    // the item is used.
                    if (cacheItem.isFile()) {
                        File cacheFile = new File(cacheItem.getFile());
                        if (cacheFile.exists())
                            size += getFileSize(cacheFile);
                    } else {
                        size += cacheItem.getSize();
                    }
                    break;
                case calllog:
                    // The next four types are not measured: each object adds a fixed byte count.
                    size += 26598;
                    break;
                case contacts:
                    size += 41853;
                    break;
                case sms:
                    size += 57429;
                    break;
                case clipboard:
                    size += 4242;
                    break;
                case completeErase:
                    ExplorerStorage completeErase = (ExplorerStorage) obj;
                    // Complete erase is sized as the whole volume and free space as the volume's
                    // free bytes, both read through StatFs on the storage's path.
                    size += getTotalSize(completeErase.original.getUri().getPath());
                    break;
                case freespace:
                    ExplorerStorage freespace = (ExplorerStorage) obj;
                    size += getAvailableSize(freespace.original.getUri().getPath());
                    break;
            }
        } catch (Exception ignored) {
        }

        return size;
    }

    public static ArrayList<File> getDefaultImageCacheDir(Context context) {
        ArrayList<File> files = new ArrayList<>();
        // The result holds only directories that exist: the default image viewer's folder under
        // the app directory's "data", plus the fixed gallery package folder when that differs from
        // the viewer. It can be empty.
        File dataDir = new File(Storage.getApplicationDirectory(context), "data");
        String defaultImagePackage = getDefaultImagePackage(context);
        File original = new File(dataDir, defaultImagePackage);
        if (original.exists())
            files.add(original);
        if (!defaultImagePackage.equals("com.sec.android.gallery3d")) {
            File samsung = new File(dataDir, "com.sec.android.gallery3d");
            if (samsung.exists())
                files.add(samsung);
        }
        return files;
    }

    private static String getDefaultImagePackage(Context context) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        try {
            // If no activity resolves, resolveActivity returns null and the exception path returns
            // the fixed gallery package, as does an empty package name.
            String app = intent.resolveActivity(context.getPackageManager()).getPackageName();
            if (!app.isEmpty())
                return app;
        } catch (Exception e) {
            return "com.sec.android.gallery3d";
        }
        return "com.sec.android.gallery3d";
    }

    public static File getApplicationDirectory(Context context) {
        File original = context.getExternalCacheDir();

        if (original != null) {
            // Walks up from the external cache directory until the folder named "android" is
            // reached, in any case. E.g. /storage/emulated/0/Android/data/pkg/cache climbs past
            // cache, pkg and data and stops at /storage/emulated/0/Android. Without such a segment
            // the walk passes the root and yields null.
            String[] directories = original.getAbsolutePath().split("/");
            for (int i = directories.length - 1; i >= 0; i--) {
                if (directories[i].toLowerCase().equals("android"))
                    break;
                original = original.getParentFile();
            }

            if (original != null && original.exists())
                return original;
        }

        // Used only when the cache directory is unavailable or the walk found nothing.
        File fallback = new File("/storage/emulated/0/Android");
        if (fallback.exists())
            return fallback;
        else
            return null;
    }

    public static long getFileSize(File file) {
        // A directory's own length() is added too, then every child is measured recursively.
        // Unlisted contents (listFiles null) are skipped.
        long size = file.length();
        if (file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    size += getFileSize(child);
                }
            }
        }
        return size;
    }

    public static long getFileSize(DocumentFile file) {
        long size = file.length();
        if (file.isDirectory()) {
            DocumentFile[] files = file.listFiles();
            if (files != null) {
                for (DocumentFile child : files) {
                    size += getFileSize(child);
                }
            }
        }
        return size;
    }

    public static void openFile(Context context, DocumentFile file) {
        try {
            Uri uri = file.getUri();
            // On API 24+ a file: URI is rewritten to a content URI from the app's ".provider"
            // FileProvider; content URIs are used as they are.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && "file".equals(uri.getScheme()))
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(file.getUri().getPath()));
            String mimeType = getMimeType(file.getName());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, (mimeType == null ? "*/*" : mimeType));
            if (mimeType == null)
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.open_file_with) + "..."));
            else
                context.startActivity(intent);
        } catch (Exception e) {
            // A missing viewer app, a FileProvider failure or any other exception ends in a toast
            // instead of a crash.
            Toast.makeText(context, R.string.error_displaying_file, Toast.LENGTH_SHORT).show();
        }
    }

    public static void openFile(Context context, File file) {
        try {
            Uri uri = Uri.fromFile(file);
            // Unlike the DocumentFile overload, this one always goes through FileProvider on API
            // 24+.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            String mimeType = getMimeType(file.getName());
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, (mimeType == null ? "*/*" : mimeType));
            if (mimeType == null)
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.open_file_with) + "..."));
            else
                context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, R.string.error_displaying_file, Toast.LENGTH_SHORT).show();
        }
    }

    @Nullable
    private static String getMimeType(String filename) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(filename));
    }

    public static String getExtension(String uri) {
        // Takes the text after the last dot, e.g. "a.tar.gz" gives "gz". Without a dot,
        // lastIndexOf returns -1, so the whole string comes back.
        return uri.substring(uri.lastIndexOf(".") + 1, uri.length());
    }

    public static String nameFromPath(final String path) {
        // Same rule as getExtension, but splitting at the last path separator.
        return path.substring(path.lastIndexOf(File.separator) + 1);
    }

    public static String humanReadableByteCount(long bytes) {
        return humanReadableByteCount(bytes, true);
    }

    // withUnit only decides whether the unit suffix is appended; the base is always 1024
    public static String humanReadableByteCount(long bytes, boolean withUnit) {
        int unit = 1024;
        // Counts below 1024, negatives included, always end in " B", whatever withUnit says.
        if (bytes < unit) return bytes + " B";
        // exp is the power of 1024 that fits, picking the unit letter. E.g. 1536 gives exp 1, so
        // 'K' and 1536/1024 = 1.5, shown as "1.5 KB". Long.MAX_VALUE reaches exp 6, 'E'.
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = "KMGTPE".charAt(exp - 1) + "";
        return String.format(Locale.getDefault(), withUnit ? "%.1f %sB" : "%.1f", bytes / Math.pow(unit, exp), pre);
    }

    // ################################ Older scan (SearchMethods) ################################ \\

    /**
     * Bytes of all objects of a ChildData over all its pages: files and documents with their
     * contents, photos by their file and app caches by their cache size. A child with no data
     * counts 0.
     */
    public static long childDataSize(com.renneza.ishredder.SearchMethods.Adapters.ChildData childData) {
        long size = 0;
        if (childData == null || childData.data == null)
            return size;
        for (com.renneza.ishredder.SearchMethods.Adapters.ChildData.ChildObject childObject : childData.data) {
            if (childObject == null || childObject.objects == null)
                continue;
            for (Object object : childObject.objects) {
                // Objects of any other type add 0, and a photo counts only its own file length.
                if (object instanceof File)
                    size += getFileSize((File) object);
                else if (object instanceof DocumentFile)
                    size += getFileSize((DocumentFile) object);
                else if (object instanceof com.renneza.ishredder.SearchMethods.Data.Photos.PhotoStruct)
                    size += new File(((com.renneza.ishredder.SearchMethods.Data.Photos.PhotoStruct) object).getPath()).length();
                else if (object instanceof com.renneza.ishredder.SearchMethods.Data.TempFiles.AppsListItem)
                    size += ((com.renneza.ishredder.SearchMethods.Data.TempFiles.AppsListItem) object).getCacheSize();
            }
        }
        return size;
    }

    /**
     * The summed size of a group's children, readable, e.g. "1.5 GB".
     */
    public static String groupDataSize(com.renneza.ishredder.SearchMethods.Adapters.ChildData[] childData) {
        long size = 0;
        // Uses each child's precomputed size, so a null array gives "0 B".
        if (childData != null) {
            for (com.renneza.ishredder.SearchMethods.Adapters.ChildData child : childData)
                size += child.size;
        }
        return humanReadableByteCount(size, true);
    }

    /**
     * The file-system path of the volume a document lives on: the original path saved with a
     * granted tree, the path of a file document, or the volume named by a tree's document id.
     */
    private static String volumePathOf(Context context, DocumentFile file) {
        String original = com.renneza.ishredder.SearchMethods.Data.MountedDevices.loadOriginalDevice(context, file);
        if (original != null)
            return original;
        Uri uri = file.getUri();
        if ("file".equals(uri.getScheme()))
            return uri.getPath();
        try {
            // A tree document id starts with a volume name and a colon. E.g. "primary:Download"
            // maps to the external storage directory, and "1234-ABCD:Music" maps to
            // /storage/1234-ABCD.
            String volume = android.provider.DocumentsContract.getTreeDocumentId(uri).split(":")[0];
            if ("primary".equalsIgnoreCase(volume))
                return android.os.Environment.getExternalStorageDirectory().getPath();
            return "/storage/" + volume;
        } catch (IllegalArgumentException e) {
            // A URI that is not a tree URI falls back to its raw path.
            return uri.getPath();
        }
    }

    public static long getAvailableSize(Context context, DocumentFile file) {
        // The size lookup returns 0 if the resolved path cannot be read by StatFs.
        return getAvailableSize(volumePathOf(context, file));
    }

    public static long getTotalSize(Context context, DocumentFile file) {
        return getTotalSize(volumePathOf(context, file));
    }

    /**
     * Icon of a message row: received or sent.
     */
    public static int resourceForSMS(com.renneza.ishredder.SearchMethods.Data.SMS.SMSStruct sms) {
        switch (sms.getType()) {
            case android.provider.Telephony.TextBasedSmsColumns.MESSAGE_TYPE_INBOX:
                return R.mipmap.ic_sms_received;
            case android.provider.Telephony.TextBasedSmsColumns.MESSAGE_TYPE_SENT:
                return R.mipmap.ic_sms_sent;
            default:
                // Any other message type gets the generic icon.
                return R.mipmap.ic_sms;
        }
    }

    /**
     * Icon of a call row: incoming, outgoing or missed.
     */
    public static int resourceForCallLog(com.renneza.ishredder.SearchMethods.Data.Calllog.CalllogStruct call) {
        switch (call.getType()) {
            case android.provider.CallLog.Calls.INCOMING_TYPE:
                return R.mipmap.ic_call_received;
            case android.provider.CallLog.Calls.OUTGOING_TYPE:
                return R.mipmap.ic_call_made;
            case android.provider.CallLog.Calls.MISSED_TYPE:
            // Missed and rejected calls share one icon, and any other call type gets the generic
            // phone icon.
            case android.provider.CallLog.Calls.REJECTED_TYPE:
                return R.mipmap.ic_call_missed;
            default:
                return R.mipmap.ic_phone;
        }
    }

    /**
     * Opens the file with the given MIME type, e.g. "image/*".
     */
    public static void openFile(Context context, File file, String type) {
        try {
            Uri uri = Uri.fromFile(file);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The caller supplies the type, so there is no MIME lookup and no chooser; with no
            // matching app, the catch shows the toast.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, type);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, R.string.error_displaying_file, Toast.LENGTH_SHORT).show();
        }
    }
}
