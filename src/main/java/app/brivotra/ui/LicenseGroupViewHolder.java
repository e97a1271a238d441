/*
 * Holds the icon, title, subtitle and clickable area of a license group row, found once by id;
 * ActionClickListener's action 0 reads title as the sheet's heading.
 */
package app.brivotra.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.projectstar.ishredder.android.standard.R;

import recycler.ItemCounter;

public final class LicenseGroupViewHolder extends ItemCounter {
    public final ImageView icon;
    public final TextView title;
    public final TextView subtitle;
    public final LinearLayout clickable;

    public LicenseGroupViewHolder(View view) {
        super(view);
        this.icon = view.findViewById(R.id.icon);
        this.title = view.findViewById(R.id.title);
        this.subtitle = view.findViewById(R.id.subtitle);
        this.clickable = view.findViewById(R.id.clickable);
    }
}
