/*
 * Finds directories named .trash, in any letter case, on each storage volume and returns them as
 * one result page. getPendingResults passes each volume root to collectTrash. When collectTrash
 * meets a matching directory, it adds the whole directory without descending into it. Otherwise it
 * skips ignored volume-relative paths and recurses into the children. Plain files are never
 * collected. The inherited stopped flag is checked per volume and per child, so stopping returns
 * what was found so far.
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

public final class TrashItem extends SearchController {
    /**
     * Volume-relative paths whose subtrees are never searched for .trash folders.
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
        ignoredPaths.add("/Android/media/org.telegram.messenger/Telegram/Telegram Images");
        ignoredPaths.add("/Android/media/org.telegram.messenger/Telegram/Telegram Video");
        ignoredPaths.add("/Telegram/Telegram Images");
        ignoredPaths.add("/Telegram/Telegram Video");
    }

    public TrashItem(Context context, PageSet page, o_2 config) {
        super(context, page, config);
    }

    @Override
    public int getType() {
        return R.drawable.vector_trash;
    }

    @Override
    public String getId() {
        return "Trash";
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.item_trash);
    }

    @Override
    public String getDescription() {
        return context.getString(R.string.item_trash_desc);
    }

    @Override
    public ArrayList<Page> getPendingResults() {
        // All volumes feed this single page, and the returned list contains only it.
        Page page = new Page(getTitle(), new ArrayList<>());
        for (StorageVolume2 volume : StorageVolume2.listVolumes(context)) {
            if (!stopped) {
                File fileForCleaning = new File(volume.path);
                HashSet<File> files = collectTrash(fileForCleaning, fileForCleaning);
                page.data.addAll(files);
            } else break;
        }
        ArrayList<Page> pages = new ArrayList<>();
        pages.add(page);
        return pages;
    }

    /**
     * Files, unwritable entries and ignored directories yield an empty set. Only directories can
     * ever be added.
     */
    public HashSet<File> collectTrash(File base, File fileForCleaning) {
        HashSet<File> files = new HashSet<>();
        if (!stopped && AppUtils.canWriteFile(fileForCleaning)) if (fileForCleaning.isDirectory()) {
            // Returning here means nothing inside the folder is examined, so a nested .trash is
            // covered by its parent rather than added separately.
            if (fileForCleaning.getName().equalsIgnoreCase(".trash")) {
                files.add(fileForCleaning);
                return files;
            }
            // For base /storage/emulated/0, the directory /storage/emulated/0/Telegram/Telegram
            // Video gives /Telegram/Telegram Video and is skipped.
            String path = fileForCleaning.getAbsolutePath().replace(base.getAbsolutePath(), "");
            if (ignoredPaths.contains(path)) return files;
            File[] apps = AppUtils.listFilesFiltered(fileForCleaning, false, true);
            if (apps.length > 0) for (File app : apps) {
                // Children's results are merged, and a stop between children keeps what earlier
                // siblings produced.
                if (!stopped) files.addAll(collectTrash(base, app));
                else return files;
            }
        }
        return files;
    }
}
