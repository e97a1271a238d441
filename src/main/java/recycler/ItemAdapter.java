package recycler;

import androidx.recyclerview.widget.RecyclerView;

/** The app's list adapter: a RecyclerView.Adapter over ItemCounter rows. */
public abstract class ItemAdapter extends RecyclerView.Adapter<ItemCounter> {

    /** Sends change notices to the list showing this adapter. */
    public final Observable observable = new Observable();
    /** The same notices, under the name the search rows use. */
    public final Observable notifier = observable;

    public final class Observable {

        public void notifyRangeChanged(int start, int count) {
            notifyItemRangeChanged(start, count);
        }

        public void notifyItemRangeChanged(int start, int count) {
            ItemAdapter.this.notifyItemRangeChanged(start, count);
        }

        public void notifyItemChanged(int position, Object payload) {
            ItemAdapter.this.notifyItemChanged(position, payload);
        }

        public void registerObserver(RecyclerView.AdapterDataObserver observer) {
            registerAdapterDataObserver(observer);
        }
    }
}
