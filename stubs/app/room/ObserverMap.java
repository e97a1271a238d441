package app.room;

import app.iterable.MapIterator;

import java.util.Iterator;
import java.util.LinkedHashMap;

/** Stands in for the change tracker's observer map; its iterator walks the entries. */
public class ObserverMap implements Iterable<Object> {
    public final LinkedHashMap<Object, TableObserver> entries = new LinkedHashMap<>();

    public void put(Object key, TableObserver observer) {
        entries.put(key, observer);
    }

    public void remove(Object key) {
        entries.remove(key);
    }

    @Override
    public Iterator iterator() {
        return new MapIterator(entries.entrySet().iterator());
    }
}
