package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the billing library's shaded immutable list: l(collection) copies a collection
 * into a list that cannot be changed.
 */
public class t_2 extends AbstractList {
    public static final r_2 d = new r_2();
    public final List items;

    public t_2(List items) {
        this.items = items;
    }

    public static t_2 l(Collection collection) {
        return new t_2(new ArrayList(collection));
    }

    @Override
    public Object get(int index) {
        return items.get(index);
    }

    @Override
    public int size() {
        return items.size();
    }
}
