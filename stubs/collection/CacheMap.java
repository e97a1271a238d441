package collection;

import java.util.HashMap;

/**
 * Stand-in for the small array map Glide keeps its model-to-resource class cache in: a plain map.
 */
public final class CacheMap extends HashMap {
    public final int kind;

    public CacheMap(int kind) {
        this.kind = kind;
    }
}
