/*
 * Item state that always shows the folder icon and the localized files-and-folders title, read
 * through the context passed to the superclass.
 */
package app.storage;

import android.content.Context;

import com.projectstar.ishredder.android.standard.R;

import app.license.LicenseTier;

import app.category.ItemState;

public final class FilesAndFoldersCategory extends ItemState {
    public FilesAndFoldersCategory(Context context) {
        super(context);
    }
    /**
     * Not read anywhere in this class.
     */
    public LicenseTier folderSource;
    @Override
    public final int getIconRes() {
        return R.drawable.vector_folder;
    }
    @Override
    public final String getTitle() {
        return context.getString(R.string.files_and_folders);
    }
}
