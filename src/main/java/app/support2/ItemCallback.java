package app.support2;

/**
 * Links a search category to the row that shows it, so the search can refresh that row: the
 * adapter and the row's holder.
 */
public final class ItemCallback {

    public final int kind;
    public final Object adapter;
    public final Object counter;

    public ItemCallback(Object adapter, int kind, Object counter) {
        this.kind = kind;
        this.adapter = adapter;
        this.counter = counter;
    }
}
