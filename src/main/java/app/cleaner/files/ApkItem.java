/*
 * Scans each storage volume listed by StorageVolume2 for package files whose lower-cased name ends
 * in .apk, .aab or .xapk, and returns them as one result page. getPendingResults walks the volumes
 * in order and hands each root to collectApks. collectApks recurses through writable directories,
 * skips subtrees whose volume-relative path is in ignoredPaths, and collects matching files. The
 * inherited stopped flag is checked before each volume and each child, so a stop request ends the
 * walk early and returns whatever was found so far.
 */
package app.cleaner.files;

import android.content.Context;

import app.fileselector.PathList;
import app.support.StorageVolume2;

import com.bumptech.glide.load.engine.o_2;
import com.projectstar.ishredder.android.standard.R;

import search.Page;
import search.PageSet;
import search.SearchController;

import app.billing.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public final class ApkItem extends SearchController {

    /**
     * Volume-relative directory paths whose whole subtree is skipped. Entries start with a slash
     * because they are compared with the absolute path after the volume root has been cut off.
     */
    public static final PathList ignoredPaths = new PathList();

    static {
        ignoredPaths.add("/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Audio");
        ignoredPaths.add("/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Voice Notes");
        ignoredPaths.add("/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Video");
        ignoredPaths.add("/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images");
        ignoredPaths.add("/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Stickers");
        ignoredPaths.add("/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Profile Photos");
        ignoredPaths.add("/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Animated Gifs");
        ignoredPaths.add("/Android/media/com.whatsapp/WhatsApp/Media/Databases");
        ignoredPaths.add("/Android/media/com.whatsapp/WhatsApp/Media/Backups");
        ignoredPaths.add("/Android/media/com.whatsapp/WhatsApp/Media/WallPaper");
        ignoredPaths.add("/Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
        ignoredPaths.add("/Android/media/com.whatsapp/WhatsApp/Media/.Thumbs");
        ignoredPaths.add("/Android/media/com.whatsapp/WhatsApp/Media/.StickerThumbs");
        ignoredPaths.add("/Android/media/com.whatsapp/WhatsApp/Media/.Links");
        ignoredPaths.add("/Android/media/org.telegram.messenger/Telegram/Telegram Images");
        ignoredPaths.add("/Android/media/org.telegram.messenger/Telegram/Telegram Video");
        ignoredPaths.add("/Telegram/Telegram Images");
        ignoredPaths.add("/Telegram/Telegram Video");
    }

    public ApkItem(Context context, PageSet page, o_2 config) {
        super(context, page, config);
    }

    @Override
    public int getType() {
        return R.drawable.vector_android;
    }

    @Override
    public String getId() {
        return "APK";
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.item_apk);
    }

    @Override
    public String getDescription() {
        return context.getString(R.string.akp_desc);
    }

    @Override
    public ArrayList<Page> getPendingResults() {
        // Results from all volumes go into this one page. The returned list always holds exactly
        // this page, even when nothing was found or the scan was stopped.
        Page page = new Page(getTitle(), new ArrayList<>());
        for (StorageVolume2 volume : StorageVolume2.listVolumes(context)) {
            if (!stopped) {
                // The volume root serves both as the base for relative paths and as the first node
                // of the recursion.
                File fileForCleaning = new File(volume.path);
                HashSet<File> size = collectApks(fileForCleaning, fileForCleaning, new String[]{".apk", ".aab", ".xapk"});
                page.data.addAll(size);
            } else break;
        }
        ArrayList<Page> pages = new ArrayList<>();
        pages.add(page);
        return pages;
    }

    /**
     * extension must hold at least three entries, since indices 0 to 2 are read. Matching is done
     * on the lower-cased name, so an entry written in upper case would never match. Unwritable
     * nodes and ignored directories yield an empty set.
     */
    public HashSet<File> collectApks(File base, File fileForCleaning, String[] extension) {
        HashSet<File> set = new HashSet<>();
        if (!stopped && AppUtils.canWriteFile(fileForCleaning)) if (fileForCleaning.isDirectory()) {
            // Example: base /storage/emulated/0 and directory
            // /storage/emulated/0/Telegram/Telegram Video give /Telegram/Telegram Video, which is
            // in ignoredPaths. replace removes every occurrence of the base path, not only the
            // leading one.
            String path = fileForCleaning.getAbsolutePath().replace(base.getAbsolutePath(), "");
            if (ignoredPaths.contains(path)) return set;
            File[] apps = AppUtils.listFilesFiltered(fileForCleaning, false, true);
            if (apps.length > 0) for (File app : apps) {
                // Each child's results are merged into this set. A stop between children returns
                // what has been gathered so far rather than an empty set.
                if (!stopped) set.addAll(collectApks(base, app, extension));
                else return set;
            }
        } else if (fileForCleaning.getName().toLowerCase().endsWith(extension[0]) ||
                fileForCleaning.getName().toLowerCase().endsWith(extension[1]) ||
                fileForCleaning.getName().toLowerCase().endsWith(extension[2]))
            set.add(fileForCleaning);
        return set;
    }
}
