/*
 * Holds the views of one file selector row, looked up once when the holder is built. Listeners
 * such as ItemClickListener and ThumbnailUpdater then reach the icon, the texts and the checkbox
 * directly.
 */
package app.fileselector;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.projectstar.ishredder.android.standard.R;
import com.topjohnwu.widget.IndeterminateCheckBox;

import recycler.ItemCounter;

public final class FileViewHolder extends ItemCounter {
    public final ImageView icon;
    public final TextView title;
    public final TextView subtitle;
    public final LinearLayout content;
    public final IndeterminateCheckBox checkbox;
    public final RelativeLayout checkboxView;
    public final TextView fileType;
    public final View border;
    public final TextView size;
    public final TextView proBadge;

    /**
     * findViewById returns null for an id the row layout lacks, so that field stays null and fails
     * only when a caller uses it.
     */
    public FileViewHolder(View view) {
        super(view);
        icon = view.findViewById(R.id.icon);
        title = view.findViewById(R.id.title);
        subtitle = view.findViewById(R.id.subtitle);
        size = view.findViewById(R.id.size);
        proBadge = view.findViewById(R.id.mPro);
        fileType = view.findViewById(R.id.filetype);
        content = view.findViewById(R.id.content);
        border = view.findViewById(R.id.border);
        checkbox = view.findViewById(R.id.checkbox);
        checkboxView = view.findViewById(R.id.checkboxView);
    }
}
