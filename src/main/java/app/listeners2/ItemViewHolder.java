/*
 * Recycler view holder that caches four child views of an item layout: a position label, a title,
 * a content text and a tooltip icon. All four are looked up once in the constructor, so binding
 * can set them directly.
 */
package app.listeners2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.projectstar.ishredder.android.standard.R;

import recycler.ItemCounter;

public final class ItemViewHolder extends ItemCounter {
    public final TextView positionText;
    public final TextView titleText;
    public final TextView contentText;
    public final ImageView toolTipIcon;

    public ItemViewHolder(View view) {
        super(view);
        positionText = view.findViewById(R.id.pos);
        titleText = view.findViewById(R.id.title);
        contentText = view.findViewById(R.id.content);
        toolTipIcon = view.findViewById(R.id.toolTip);
    }
}
