/*
 * Recycler view holder that caches an item's title and content TextViews, looked up once in the
 * constructor so binding can set both directly.
 */
package app.listeners2;

import android.view.View;
import android.widget.TextView;

import com.projectstar.ishredder.android.standard.R;

import recycler.ItemCounter;

public final class TitleContentViewHolder extends ItemCounter {
    public final TextView titleText;
    public final TextView contentText;

    public TitleContentViewHolder(View view) {
        super(view);
        titleText = view.findViewById(R.id.title);
        contentText = view.findViewById(R.id.content);
    }
}
