package support;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Iterator over a source picked by kind. Kind 3: the elements of a List, read by index from 0
 * to size() - 1.
 */
public final class MultiIterator implements Iterator {
    public final int kind;
    public final Object source;
    public int index;

    public MultiIterator(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final boolean hasNext() {
        return index < ((List) source).size();
    }

    @Override
    public final Object next() {
        if (!hasNext()) throw new NoSuchElementException();
        return ((List) source).get(index++);
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
