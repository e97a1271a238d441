/*
 * Scans each storage volume listed by StorageVolume2 for files whose lower-cased name ends in
 * .tmp, and returns them as a single result page. getPendingResults hands each volume root to
 * collectTemporaryFiles. collectTemporaryFiles recurses through writable directories, skips
 * subtrees whose path relative to the volume root is in ignoredPaths, and keeps matching files.
 * The inherited stopped flag is checked per volume and per child, so stopping returns the partial
 * result.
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

public final class TemporaryItem extends SearchController {
    /**
     * Volume-relative paths whose subtrees are not scanned. Hidden WhatsApp folders such as
     * .Thumbs are not listed here, so they are searched for .tmp files.
     */
    public static final PathList ignoredPaths = new PathList();

    static {
        ignoredPaths.add("/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Audio");
        ignoredPaths.add("/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Voice Notes");
        ignoredPaths.add("/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Video");
        ignoredPaths.add("/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Images");
        ignoredPaths.add("/Android/media/com.whatsapp/WhatsApp/Media/WhatsApp Animated Gifs");
        ignoredPaths.add("/Android/media/org.telegram.messenger/Telegram/Telegram Images");
        ignoredPaths.add("/Android/media/org.telegram.messenger/Telegram/Telegram Video");
        ignoredPaths.add("/Telegram/Telegram Images");
        ignoredPaths.add("/Telegram/Telegram Video");
    }

    public TemporaryItem(Context context, PageSet page, o_2 config) {
        super(context, page, config);
    }

    @Override
    public int getType() {
        return R.drawable.vector_temporary;
    }

    @Override
    public String getId() {
        return "TemporaryFiles";
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.item_temporary_files);
    }

    @Override
    public String getDescription() {
        return context.getString(R.string.item_temporary_files_desc);
    }

    @Override
    public ArrayList<Page> getPendingResults() {
        // One page collects results from every volume, and the returned list holds just this page.
        Page page = new Page(getTitle(), new ArrayList<>());
        for (StorageVolume2 volume : StorageVolume2.listVolumes(context)) {
            if (!stopped) {
                File fileForCleaning = new File(volume.path);
                HashSet<File> files = collectTemporaryFiles(
                        fileForCleaning, fileForCleaning, new String[]{".tmp"});
                page.data.addAll(files);
            } else break;
        }
        ArrayList<Page> pages = new ArrayList<>();
        pages.add(page);
        return pages;
    }

    /**
     * Only extension[0] is read, so extra entries are ignored and an empty array throws. A
     * directory itself is never added, only the files beneath it.
     */
    public HashSet<File> collectTemporaryFiles(File base, File fileForCleaning,
                                               String[] extension) {
        HashSet<File> files = new HashSet<>();

        if (!stopped && AppUtils.canWriteFile(fileForCleaning)) if (fileForCleaning.isDirectory()) {
            // With base /storage/emulated/0, the directory /storage/emulated/0/Telegram/Telegram
            // Images becomes /Telegram/Telegram Images and is skipped.
            String path = fileForCleaning.getAbsolutePath().replace(base.getAbsolutePath(), "");
            if (ignoredPaths.contains(path)) return files;
            File[] apps = AppUtils.listFilesFiltered(fileForCleaning, false, true);
            if (apps.length > 0) for (File app : apps) {
                // A stop request between children returns the files already merged from earlier
                // siblings.
                if (!stopped) files.addAll(collectTemporaryFiles(base, app, extension));
                else return files;
            }
        } else if (fileForCleaning.getName().toLowerCase().endsWith(extension[0])) {
            files.add(fileForCleaning);
        }
        return files;
    }
}
