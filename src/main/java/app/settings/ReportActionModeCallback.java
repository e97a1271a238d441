/*
 * Drives the multi-select mode of the report list: it builds the action bar from a menu, keeps its
 * title showing how many reports are selected, and reacts to delete and select-all. The selection
 * lives in the activity's selectedPositions set of row indexes, which this callback and the row
 * listeners both change. Ending the mode clears that set and the activity's actionMode reference.
 */
package app.settings;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.settings.SettingsReport;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

import app.support.CustomDialogBuilder;
import app.fileselector.DialogClickListener;

public final class ReportActionModeCallback implements ActionMode.Callback {
    public final SettingsReport activity;

    public ReportActionModeCallback(SettingsReport activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_action_mode, menu);
        // The title shows the size of the selection at the moment the mode starts.
        mode.setTitle(String.format(activity.getString(R.string.selected), activity.selectedPositions.size()));
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        final SettingsReport self = this.activity;
        final HashSet set = self.selectedPositions;

        int id = item.getItemId();
        if (id == R.id.action_delete) {
            // An empty selection does nothing, yet the click is still reported as handled;
            // otherwise a confirmation dialog states the count.
            if (!set.isEmpty()) {
                CustomDialogBuilder builder = new CustomDialogBuilder(self);
                builder.setTitleRes(R.string.delete_reports_title);
                builder.setMessage(String.format(Locale.getDefault(), self.getString(R.string.delete_reports), set.size()));
                builder.setPositiveButtonRes(android.R.string.ok, new DialogClickListener(this, 6, mode));
                builder.setNegativeButtonRes(android.R.string.cancel, null);
                builder.show();
            }
            return true;
        } else if (id == R.id.action_select_all) {
            // Acts as a toggle: with 5 items all selected it clears the set, and with 2 of 5
            // selected it selects indexes 0 to 4.
            if (set.size() == ((ArrayList) self.adapter.items).size()) {
                set.clear();
            } else {
                set.clear();

                for (int i = 0; i < ((ArrayList) self.adapter.items).size(); i++) {
                    set.add(i);
                }
            }

            mode.setTitle(String.format(self.getString(R.string.selected), set.size()));
            // Rebinding every row brings their checkboxes in line with the new set.
            self.adapter.observable.notifyRangeChanged(0, ((ArrayList) self.adapter.items).size());
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        SettingsReport self = this.activity;
        // Clearing the reference lets the row listeners see that selection mode is over.
        self.actionMode = null;
        self.selectedPositions.clear();
        self.adapter.notifyDataSetChanged();
    }
}
