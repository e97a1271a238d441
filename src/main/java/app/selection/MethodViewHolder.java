/*
 * View holder for one wipe-method row; it looks up the icon, texts, radio button, pro badge,
 * content area and border once at creation so binding code reads them as fields.
 */
package app.selection;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.projectstar.ishredder.android.standard.R;

import recycler.ItemCounter;

public final class MethodViewHolder extends ItemCounter {
    public final ImageView icon;
    public final TextView title;
    public final TextView subtitle;
    public final TextView cycles;
    public final RadioButton radioButton;
    public final TextView proBadge;
    public final LinearLayout content;
    public final View border;

    public MethodViewHolder(View view) {
        super(view);

        icon = view.findViewById(R.id.icon);
        title = view.findViewById(R.id.title);
        subtitle = view.findViewById(R.id.subtitle);
        cycles = view.findViewById(R.id.cycles);
        // The badge is looked up by the id mPro, unlike the other fields, whose ids match their
        // names.
        proBadge = view.findViewById(R.id.mPro);
        radioButton = view.findViewById(R.id.radioButton);
        content = view.findViewById(R.id.content);
        border = view.findViewById(R.id.border);
    }
}
