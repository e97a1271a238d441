package app.iterable;

import java.util.Iterator;
import java.util.Map;

/** Stands in for the observer map's iterator over its entries. */
public class MapIterator implements Iterator<Map.Entry<?, ?>> {
    private final Iterator<? extends Map.Entry<?, ?>> entries;

    public MapIterator(Iterator<? extends Map.Entry<?, ?>> entries) {
        this.entries = entries;
    }

    @Override
    public boolean hasNext() {
        return entries.hasNext();
    }

    @Override
    public Map.Entry<?, ?> next() {
        return entries.next();
    }
}
