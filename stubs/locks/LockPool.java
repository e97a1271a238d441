package locks;

import java.util.ArrayDeque;

import diskcache.LockEntry;

/**
 * Stand-in for Glide's pool of disk-cache write lock entries: keeps up to 10 released entries
 * for reuse.
 */
public final class LockPool {
    public final int kind;
    public final ArrayDeque<LockEntry> pool = new ArrayDeque<>();

    public LockPool(int kind) {
        this.kind = kind;
    }

    public LockEntry obtain() {
        synchronized (pool) {
            LockEntry entry = pool.poll();
            return entry != null ? entry : new LockEntry();
        }
    }

    public void recycle(LockEntry entry) {
        synchronized (pool) {
            if (pool.size() < 10) pool.offer(entry);
        }
    }
}
