package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** The app's list row holder: a RecyclerView.ViewHolder with the position names its adapters use. */
public abstract class ItemCounter extends RecyclerView.ViewHolder {

    public ItemCounter(View itemView) {
        super(itemView);
    }

    /** The row's position in its adapter. */
    public final int getCount() {
        return getAdapterPosition();
    }

    /** The adapter position the row is bound to. */
    public final int getBoundPosition() {
        return getAdapterPosition();
    }

    /** The row's position as laid out. */
    public final int getItemPosition() {
        return getLayoutPosition();
    }
}
