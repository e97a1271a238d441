/*
 * Holds the title, subtitle and info texts, the checkbox and its container for one report row,
 * looked up once from the row layout when the holder is built.
 */
package app.settings;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.projectstar.ishredder.android.standard.R;

import recycler.ItemCounter;

public final class ReportViewHolder extends ItemCounter {
    public final TextView title, subtitle, info;

    public final CheckBox checkbox;

    public final RelativeLayout checkboxView;

    public ReportViewHolder(View view) {
        super(view);
        title = view.findViewById(R.id.mTitle);
        subtitle = view.findViewById(R.id.mSubtitle);
        info = view.findViewById(R.id.mInfo);

        checkbox = view.findViewById(R.id.checkbox);
        checkboxView = view.findViewById(R.id.checkboxView);
    }
}
