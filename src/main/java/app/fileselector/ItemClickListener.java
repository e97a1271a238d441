/*
 * Handles two clicks on a file selector row. Kind 0 toggles the file in the selector's selection
 * and sets the checkbox to match. Kind 1 passes the click to the checkbox while a selection is
 * active, and otherwise opens the file or folder.
 */
package app.fileselector;

import android.content.Context;
import android.view.View;

import com.topjohnwu.widget.IndeterminateCheckBox;

import java.io.File;

import app.billing.AppUtils;
import documents.TextProvider;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final FileSelectorAdapter owner;
    public final FileViewHolder viewHolder;
    public final File file;

    /**
     * Builds the checkbox toggle listener: kind is set to 0 here, and the three-argument
     * constructor gives kind 1.
     */
    public ItemClickListener(FileSelectorAdapter owner, FileViewHolder viewHolder, File file, int kind) {
        this.kind = 0;
        this.owner = owner;
        this.viewHolder = viewHolder;
        this.file = file;
    }

    public ItemClickListener(FileSelectorAdapter owner, FileViewHolder viewHolder, File file) {
        this.kind = 1;
        this.owner = owner;
        this.viewHolder = viewHolder;
        this.file = file;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                FileViewHolder holder = this.viewHolder;
                FileSelector fileSelector = this.owner.selection;
                IndeterminateCheckBox indeterminateCheckBox = holder.checkbox;
                // A disabled checkbox or no active selection leaves the click without effect.
                // Otherwise the file's current membership decides whether it is removed or added,
                // and the checkbox is set to match.
                if (indeterminateCheckBox.isEnabled() && fileSelector.selection != null) {
                    if (fileSelector.getSelectedItems().contains(this.file)) {
                        fileSelector.deselect(this.file);
                        indeterminateCheckBox.setChecked(false);
                    } else {
                        fileSelector.select(this.file);
                        indeterminateCheckBox.setChecked(true);
                    }
                }
                return;
            default:
                View itemView = this.viewHolder.checkbox;
                FileSelectorAdapter adapter = this.owner;
                Context context = adapter.context;
                if (adapter.selection.selection != null) {
                    if (itemView.isEnabled()) {
                        itemView.performClick();
                    }
                } else {
                    File file = this.file;
                    // Writable entries open directly, folders in the adapter and files through
                    // AppUtils.openFile. An unwritable folder opens only through a stored tree
                    // uri, and an unwritable file does nothing.
                    if (file.canWrite()) {
                        if (file.isDirectory()) {
                            adapter.openFolder(file, file.getAbsolutePath());
                        } else {
                            AppUtils.openFile(context, file);
                        }
                    } else if (file.isDirectory()) {
                        TextProvider storedTreeUri = AppUtils.getStoredTreeUri(context, file.getAbsolutePath());
                        if (storedTreeUri != null) {
                            adapter.openFolder(storedTreeUri, file.getAbsolutePath());
                        }
                    }
                }
                return;
        }
    }
}
