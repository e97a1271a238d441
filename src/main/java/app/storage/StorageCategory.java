/*
 * Category item whose title and icon follow type. Types 0 to 3 map to their own strings and
 * drawables, and any other value maps to the privacy ones. The static buildEntries turns each
 * listed storage volume into a SearchController holding a one-page PageSet, so a caller gets one
 * entry per qualifying volume.
 */
package app.storage;

import android.content.Context;

import app.fileselector.PathList;

import com.bumptech.glide.load.engine.o_2;
import com.projectstar.ishredder.android.standard.R;

import app.support.StorageVolume2;

import java.util.ArrayList;

import search.Page;
import search.PageSet;
import search.SearchController;

import app.category.ItemState;

public final class StorageCategory extends ItemState {
    public final int type;
    public StorageCategory(Context context, int type) {
        super(context);
        this.type = type;
    }

    public static SearchController[] buildEntries(
            int type, Context context, String name) {
        ArrayList<SearchController> categoryList = new ArrayList<>();
        for (StorageVolume2 volume : StorageVolume2.listVolumes(context)) {
            // Type 2 lists every volume, the other types skip the primary one.
            if (type == 2 || !volume.isPrimary) {
                // The primary volume gets the localized internal-storage title. Other volumes show
                // their path without the "/storage/" prefix, so "/storage/usb1" becomes "usb1".
                String title =
                        volume.isPrimary ? context.getString(R.string.internal_storage) : volume.path
                                .replace("/storage/", "");
                PageSet pageSet = PageSet.ofPrimary();
                // The icon follows the volume, the description and last argument follow the type,
                // and the same title fills two parameters.
                SearchController result =
                        new SearchController(
                                context,
                                volume.isPrimary ? R.drawable.vector_device : R.drawable.vector_sdcard,
                                title,
                                title,
                                context.getString(type == 2 ? R.string.freespace_desc : R.string.complete_erase_desc),
                                pageSet,
                                type == 2
                                        ? new o_2(
                                        6,
                                        (byte) 0)
                                        : new o_2(0, 6));
                // Every built entry starts with active set to false.
                result.active = false;
                PathList pages = new PathList();
                PathList pageStorageVolumes = new PathList();
                // Writes type onto the volume object returned by listVolumes before wrapping that
                // volume in the page.
                volume.storageType = type;
                pageStorageVolumes.add(volume);
                // One page, named by the name argument, holds just this volume.
                pages.add(new Page(name, pageStorageVolumes));
                // The page set's sizes are reset before its pages are assigned.
                pageSet.cachedSize = -1L;
                pageSet.selectedSize = 0L;
                pageSet.pages = pages;
                categoryList.add(result);
            }
        }
        // Yields an empty array when no volume qualifies, such as a type other than 2 when only
        // the primary volume is listed.
        return categoryList.toArray(new SearchController[0]);
    }
    @Override
    public final String getTitle() {
        switch (type) {
            case 0:
                return context.getString(R.string.complete_erase);
            case 1:
                return context.getString(R.string.files_and_folders);
            case 2:
                return context.getString(R.string.freespace);
            case 3:
                return context.getString(R.string.item_media);
        }
        return context.getString(R.string.privacy);
    }
    @Override
    public final int getIconRes() {
        switch (type) {
            case 0:
                return R.drawable.vector_usb;
            case 1:
                return R.drawable.vector_folder;
            case 2:
                return R.drawable.vector_space;
            case 3:
                return R.drawable.vector_media;
        }
        return R.drawable.vector_lock;
    }
}
