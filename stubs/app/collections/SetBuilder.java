package app.collections;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/** Stands in for the collections set builder: a set that refuses changes once built. */
public class SetBuilder extends AbstractSet<Object> {
    public final Set<Object> backing = new LinkedHashSet<>();
    public boolean frozen;

    @Override
    public boolean add(Object value) {
        if (frozen) {
            throw new UnsupportedOperationException();
        }
        return backing.add(value);
    }

    @Override
    public Iterator<Object> iterator() {
        return backing.iterator();
    }

    @Override
    public int size() {
        return backing.size();
    }
}
