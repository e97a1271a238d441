package app.view;

import android.view.View;

import app.sequence.SequenceIterator;

/** A view and its descendants, walked by iterator. */
public final class ViewSequence {
    public final View root;
    public SequenceIterator iterator;

    public ViewSequence(View root, SequenceIterator iterator) {
        this.root = root;
        this.iterator = iterator;
    }
}
