/*
 * Long-pressing a report row starts selection mode with that row selected; once selection mode is
 * active, a long-press is handled as an ordinary tap on the row.
 */
package app.settings;

import android.view.View;

import com.renneza.ishredder.activity.settings.SettingsReport;

import app.brivotra.ui.MultiAdapter;
import recycler.ItemCounter;

public final class ReportItemLongClickListener implements View.OnLongClickListener {
    public final ItemCounter viewHolder;
    public final MultiAdapter owner;
    public final int position;

    public ReportItemLongClickListener(MultiAdapter owner, int position, ItemCounter viewHolder) {
        this.owner = owner;
        this.position = position;
        this.viewHolder = viewHolder;
    }

    @Override
    public boolean onLongClick(View v) {
        SettingsReport self = (SettingsReport) this.owner.extra;
        if (self.actionMode == null) {
            self.select(this.position);
            // The action mode starts only if the activity already has an adapter; the row is
            // selected and the list refreshed either way.
            if (self.adapter != null)
                self.actionMode = self.reportList.startActionMode(self.actionModeCallback);
            this.owner.notifyDataSetChanged();
        } else this.viewHolder.itemView.performClick();
        return true;
    }
}
