/*
 * Holds the child views of one adapter_item_select row so they are looked up only once per row.
 * FileSelectionAdapter creates these holders and fills their fields for each kind of item.
 */
package app.selection;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.projectstar.ishredder.android.standard.R;
import com.topjohnwu.widget.IndeterminateCheckBox;

import recycler.ItemCounter;

public final class FileViewHolder extends ItemCounter {
    public final View border;
    public final IndeterminateCheckBox checkBox;
    public final RelativeLayout checkBoxView;
    public final LinearLayout content;
    public final TextView fileType, size, subtitle, thirdTitle, title;
    public final ImageView icon;

    /**
     * Each field is looked up once by id. findViewById returns null for an id missing from the
     * layout, and binding would then fail on that field.
     */
    public FileViewHolder(View view) {
        super(view);
        icon = view.findViewById(R.id.icon);
        title = view.findViewById(R.id.title);
        subtitle = view.findViewById(R.id.subtitle);
        thirdTitle = view.findViewById(R.id.thirdtitle);
        size = view.findViewById(R.id.size);
        fileType = view.findViewById(R.id.filetype);
        content = view.findViewById(R.id.content);
        border = view.findViewById(R.id.border);
        checkBox = view.findViewById(R.id.checkbox);
        checkBoxView = view.findViewById(R.id.checkboxView);
    }
}
