/*
 * Handles taps on a report row, with type 0 for the row's checkbox and any other type for the row
 * itself. In selection mode a checkbox tap adds or removes its position in the activity's
 * selection; outside it, a row tap opens the report screen for that position.
 */
package app.settings;

import android.content.Intent;
import android.view.ActionMode;
import android.view.View;
import android.widget.CheckBox;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityReport;
import com.renneza.ishredder.activity.settings.SettingsReport;

import java.util.HashSet;

import app.brivotra.ui.MultiAdapter;

public final class ReportItemClickListener implements View.OnClickListener {
    public final ReportViewHolder viewHolder;
    public final MultiAdapter owner;
    public final int position;
    public final int type;

    public ReportItemClickListener(MultiAdapter owner, ReportViewHolder viewHolder, int position, int type) {
        this.type = type;
        this.owner = owner;
        this.viewHolder = viewHolder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (this.type) {
            case 0:
                SettingsReport self = (SettingsReport) owner.extra;
                CheckBox checkbox = this.viewHolder.checkbox;
                // A disabled checkbox ignores taps, and outside selection mode a checkbox tap
                // changes nothing here.
                if (checkbox.isEnabled()) {
                    ActionMode mode = self.actionMode;
                    HashSet set = self.selectedPositions;
                    if (mode != null) {
                        if (set.contains(this.position)) {
                            // Removal updates the title here, while adding goes through the
                            // activity's select method.
                            set.remove(this.position);
                            if (mode != null)
                                mode.setTitle(String.format(self.getString(R.string.selected), set.size()));
                            checkbox.setChecked(false);
                        } else {
                            self.select(this.position);
                            checkbox.setChecked(true);
                        }
                    }
                }
                break;
            default:
                self = (SettingsReport) owner.extra;
                ActionMode mode = self.actionMode;
                // During selection mode a row tap is forwarded as a click on the row's checkbox.
                if (mode != null)
                    this.viewHolder.checkbox.performClick();
                else {
                    // The report screen receives the row index as the "position" extra.
                    Intent intent = new Intent(self, ActivityReport.class);
                    if (mode == null)
                        self.launchActivity(intent.putExtra("position", this.position));
                }
                break;
        }
    }
}
