/*
 * Handles a long press on a file row. Outside multi-select it starts multi-select, preselects the
 * pressed item only if it can be written, and rebinds every row; during multi-select it acts as a
 * plain tap on the row. Mode 0 treats the item as a TextHolder and checks its source, any other
 * mode treats it as a File, and every case consumes the event.
 */
package app.fileselector;

import android.view.View;

import java.io.File;

import app.tasks.TextHolder;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final FileViewHolder holder;
    public final Object item;

    public final FileSelectorAdapter adapter;


    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View view) {
        switch (mode) {
            case 0:
                TextHolder textHolder = (TextHolder) item;
                FileSelector fileSelector = adapter.selection;
                if (fileSelector.selection == null) {
                    fileSelector.showSelectAll();
                    if (textHolder.source.canWrite()) {
                        fileSelector.select(textHolder);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    holder.itemView.performClick();
                }
                return true;
            default:
                File file = (File) item;
                FileSelector fileSelector2 = adapter.selection;
                if (fileSelector2.selection == null) {
                    fileSelector2.showSelectAll();
                    if (file.canWrite()) {
                        fileSelector2.select(file);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    holder.itemView.performClick();
                }
                return true;
        }
    }

    /**
     * The third int parameter is not stored or used.
     */
    public ItemLongClickListener(FileSelectorAdapter adapter, Object item, int ignored, FileViewHolder holder, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

}
