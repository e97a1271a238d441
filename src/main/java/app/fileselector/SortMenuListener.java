/*
 * Maps the picked menu item to a sort mode and writes that mode's name into the label. It then
 * applies the mode to each slider page that already has an adapter, keeping each page's own sort
 * order. Only when no page has an adapter is the choice saved to the preference instead.
 */
package app.fileselector;

import android.view.MenuItem;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.projectstar.ishredder.android.standard.R;

import app.selection.FileSelectionAdapter;
import app.selection.SliderSelectionFragment;
import app.slider.SliderFragment;

/** The sort menu of the item slider: sorts every page by name (1), date (2) or size (3). */
public final class SortMenuListener implements PopupMenu.OnMenuItemClickListener {

    public final SliderFragment fragment;
    public final TextView label;
    public final int kind;

    public SortMenuListener(SliderFragment fragment, TextView label, int kind) {
        this.fragment = fragment;
        this.label = label;
        this.kind = kind;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int sortMode;
        int id = item.getItemId();
        if (id == R.id.action_date) {
            sortMode = 2;
            label.setText(fragment.getString(R.string.sort_date));
        } else if (id == R.id.action_size) {
            sortMode = 3;
            label.setText(fragment.getString(R.string.sort_size));
        } else {
            // Any item other than date or size falls back to sorting by name.
            sortMode = 1;
            label.setText(fragment.getString(R.string.sort_name));
        }
        boolean sorted = false;
        for (Object page : fragment.adapter.fragments) {
            FileSelectionAdapter adapter = ((SliderSelectionFragment) page).adapter;
            if (adapter != null) {
                adapter.setSort(sortMode, adapter.sortOrder, false);
                sorted = true;
            }
        }
        if (!sorted) {
            // The mode is stored zero-based: name (1) is saved as 0, date (2) as 1 and size (3) as
            // 2.
            fragment.prefs.putInt2(sortMode - 1, "files_select_sort");
        }
        // Returning true marks the menu click as handled.
        return true;
    }
}
