/*
 * Handles clicks on TextHolder rows. The three-argument constructor gives mode 1, a row click, and
 * the four-argument one gives mode 0, a checkbox click.
 */
package app.fileselector;

import android.view.View;

import com.topjohnwu.widget.IndeterminateCheckBox;

import java.util.ArrayList;

import app.tasks.TextHolder;
import documents.TextProvider;

public final class SelectionClickListener implements View.OnClickListener {
    public final int mode;

    public final FileSelectorAdapter adapter;

    public final FileViewHolder holder;

    public final TextHolder item;

    /**
     * Sets mode 1, the row-click branch.
     */
    public SelectionClickListener(FileSelectorAdapter adapter, FileViewHolder holder, TextHolder item) {
        this.mode = 1;
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                FileSelector fileSelector = adapter.selection;
                IndeterminateCheckBox box = holder.checkbox;
                // Acts only when the box is enabled and multi-select is on. It toggles the item's
                // membership in the selected list and sets the box to match.
                if (box.isEnabled() && fileSelector.selection != null) {
                    ArrayList<?> list = fileSelector.getSelectedItems();
                    if (list.contains(item)) {
                        fileSelector.deselect(item);
                        box.setChecked(false);
                        return;
                    }
                    fileSelector.select(item);
                    box.setChecked(true);
                }
                return;
            default:
                View checkBoxView = holder.checkbox;
                // During multi-select a row click is passed to an enabled checkbox. Otherwise it
                // opens the source as a folder only when it is a writable directory, passing the
                // holder's value along.
                if (adapter.selection.selection != null) {
                    if (checkBoxView.isEnabled()) {
                        checkBoxView.performClick();
                    }
                } else {
                    TextProvider source = item.source;
                    if (source.canWrite() && source.isDirectory()) {
                        adapter.openFolder(source, item.value);
                    }
                }
                return;
        }
    }

    /**
     * The unused int only tells this overload apart; it sets mode 0, the checkbox branch.
     */
    public SelectionClickListener(FileSelectorAdapter adapter, FileViewHolder holder, TextHolder item, int ignored) {
        this.mode = 0;
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }
}
