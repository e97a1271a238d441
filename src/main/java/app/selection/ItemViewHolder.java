/*
 * Holds the views of one group row: header, icon, indicator, title, subtitle, a tri-state checkbox
 * with its container, a body, and a nested RecyclerView for the group's child rows. All views are
 * looked up by id once in the constructor, so binding code can reuse them without repeated
 * findViewById calls.
 */
package app.selection;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.projectstar.ishredder.android.standard.R;
import com.topjohnwu.widget.IndeterminateCheckBox;

import recycler.ItemCounter;

public final class ItemViewHolder extends ItemCounter {
    public final LinearLayout body;
    public final IndeterminateCheckBox checkbox;
    public final RelativeLayout checkboxView;
    public final ImageView icon;
    public final ImageView indicator;
    public final LinearLayout header;
    /**
     * Nested list that shows the group's child rows.
     */
    public final RecyclerView recyclerView;
    public final TextView subtitle;
    public final TextView title;

    public ItemViewHolder(View view) {
        super(view);
        this.header = view.findViewById(R.id.header);
        this.icon = view.findViewById(R.id.icon);
        this.indicator = view.findViewById(R.id.indicator);
        this.title = view.findViewById(R.id.title);
        this.subtitle = view.findViewById(R.id.subtitle);
        this.checkbox = view.findViewById(R.id.checkbox);
        this.checkboxView = view.findViewById(R.id.checkboxView);
        this.body = view.findViewById(R.id.body);
        this.recyclerView = view.findViewById(R.id.recyclerView);
    }
}
