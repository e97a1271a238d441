package pool;

/**
 * Stand-in for Glide's poolable key: offer() hands the key back to its pool.
 */
public interface KeyType {
    void offer();
}
