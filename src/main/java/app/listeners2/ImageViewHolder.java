/*
 * Recycler view holder that caches the item layout's image view, which is looked up once when the
 * holder is created.
 */
package app.listeners2;

import android.view.View;
import android.widget.ImageView;

import com.projectstar.ishredder.android.standard.R;

import recycler.ItemCounter;

public final class ImageViewHolder extends ItemCounter {
    public final ImageView imageView;

    public ImageViewHolder(View view) {
        super(view);
        imageView = view.findViewById(R.id.image);
    }
}
