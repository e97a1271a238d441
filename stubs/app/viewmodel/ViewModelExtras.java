package app.viewmodel;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the lifecycle library's creation extras (newer than the lifecycle version the
 * project uses): the extra values a view-model factory may read, by key.
 */
public class ViewModelExtras {
    public final Map<Object, Object> map = new HashMap<>();

    public Object get(Object key) {
        return map.get(key);
    }
}
