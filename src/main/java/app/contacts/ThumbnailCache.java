/*
 * Collects every file in the thumbnail folders of each storage volume as one erasable page. For
 * each volume from StorageVolume2.listVolumes, each FOLDERS suffix is appended to the volume path.
 * Folders that are missing or not writable are skipped, and only regular files are added to a
 * single page titled like the category.
 */
package app.contacts;

import android.content.Context;

import com.bumptech.glide.load.engine.o_2;
import com.projectstar.ishredder.android.standard.R;

import java.io.File;
import java.util.ArrayList;

import app.billing.AppUtils;
import app.support.StorageVolume2;
import search.Page;
import search.PageSet;
import search.SearchController;

/**
 * The thumbnail caches on every volume: the files in the ".thumbnails" folders the gallery and
 * camera keep under DCIM and Pictures.
 */
public final class ThumbnailCache extends SearchController {

    public static final String[] FOLDERS = {"/DCIM/.thumbnails", "/Pictures/.thumbnails"};

    public ThumbnailCache(Context context, PageSet pageSet, o_2 config) {
        super(context, pageSet, config);
    }

    @Override
    public int getType() {
        return R.drawable.vector_thumbnails;
    }

    @Override
    public String getId() {
        return "Thumbnails";
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.item_thumbnails);
    }

    @Override
    public String getDescription() {
        return context.getString(R.string.item_thumbnails_desc);
    }

    @Override
    public ArrayList<Page> getPendingResults() {
        Page page = new Page(getTitle(), new ArrayList<>());
        for (StorageVolume2 volume : StorageVolume2.listVolumes(context)) {
            // Stop is checked once per volume, so it ends the walk before the next volume, and
            // what was found so far is still returned.
            if (stopped) {
                break;
            }
            for (String folder : FOLDERS) {
                File thumbnails = new File(volume.path + folder);
                if (thumbnails.isDirectory() && AppUtils.canWriteFile(thumbnails)) {
                    for (File file : AppUtils.listFilesFiltered(thumbnails, false, true)) {
                        if (file.isFile()) {
                            page.data.add(file);
                        }
                    }
                }
            }
        }
        ArrayList<Page> pages = new ArrayList<>();
        // The single page is returned even when it holds no files.
        pages.add(page);
        return pages;
    }
}
