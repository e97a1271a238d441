/*
 * Yields a view and then each of its descendants in pre-order. It keeps a stack of views still to
 * visit, filled on first use from the root of nextStep.
 */
package app.sequence;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks a view and all its descendants, depth first. nextStep is the sequence whose root it walks.
 */
public final class SequenceIterator implements Iterator<View> {
    public Object nextStep;
    private ArrayDeque<View> pending;

    /**
     * The stack is built on the first call, so nextStep must be set before then. If nextStep is
     * not a ViewSequence, the stack stays empty and nothing is yielded.
     */
    private ArrayDeque<View> pending() {
        if (pending == null) {
            pending = new ArrayDeque<>();
            if (nextStep instanceof app.view.ViewSequence) pending.push(((app.view.ViewSequence) nextStep).root);
        }
        return pending;
    }

    @Override
    public boolean hasNext() {
        return !pending().isEmpty();
    }

    @Override
    public View next() {
        if (!hasNext()) throw new NoSuchElementException();
        View view = pending().pop();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children are pushed last to first so the first child is popped next: a root R with
            // children A and B yields R, then A and its subtree, then B.
            for (int i = group.getChildCount() - 1; i >= 0; i--) pending.push(group.getChildAt(i));
        }
        return view;
    }
}
