package pool;

import java.util.ArrayList;

/**
 * Stand-in for an entry of Glide's grouped linked map: its key, its values and its neighbours in
 * the ring (a new entry links to itself).
 */
public final class LinkedEntry {
    public final Object key;
    public ArrayList values;
    public LinkedEntry next;
    public LinkedEntry prev;

    public LinkedEntry(Object key) {
        this.key = key;
        this.next = this;
        this.prev = this;
    }
}
