/*
 * View holder for one row of the erasing selection list; it looks up the icons, texts, size,
 * border, progress bar, error text and tri-state checkbox once at creation. MethodActionListener
 * reads the checkbox to drive selection, and reads the progress bar's visibility to decide whether
 * a row click resumes erasing.
 */
package app.selection;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.projectstar.ishredder.android.standard.R;
import com.topjohnwu.widget.IndeterminateCheckBox;

import recycler.ItemCounter;

public final class SelectableItemViewHolder extends ItemCounter {
    public final ImageView icon;
    public final ImageView lookupIcon;
    public final ImageView searchIcon;
    public final TextView title;
    public final TextView subtitle;
    public final TextView size;
    public final View border;
    public final ProgressBar progress;
    public final LinearLayout content;
    public final TextView errorText;
    public final IndeterminateCheckBox checkbox;
    public final RelativeLayout checkboxContainer;

    public SelectableItemViewHolder(View view) {
        super(view);

        icon = view.findViewById(R.id.icon);
        lookupIcon = view.findViewById(R.id.lookupIcon);
        // The search icon, error text and checkbox container use the ids search, mProError and
        // checkboxView rather than their field names.
        searchIcon = view.findViewById(R.id.search);
        title = view.findViewById(R.id.title);
        subtitle = view.findViewById(R.id.subtitle);
        size = view.findViewById(R.id.size);
        border = view.findViewById(R.id.border);
        progress = view.findViewById(R.id.progress);
        content = view.findViewById(R.id.content);
        errorText = view.findViewById(R.id.mProError);
        checkbox = view.findViewById(R.id.checkbox);
        checkboxContainer = view.findViewById(R.id.checkboxView);
    }
}
