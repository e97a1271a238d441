/*
 * Recycler view holder that caches the item's title TextView, found once at construction instead
 * of on every bind.
 */
package app.listeners2;

import android.view.View;
import android.widget.TextView;

import com.projectstar.ishredder.android.standard.R;

import recycler.ItemCounter;

public final class TitleViewHolder extends ItemCounter {
    public final TextView titleText;

    public TitleViewHolder(View view) {
        super(view);
        titleText = view.findViewById(R.id.title);
    }
}
