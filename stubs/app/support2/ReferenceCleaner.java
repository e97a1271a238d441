package app.support2;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.HashMap;
import java.util.Map;

/** Stands in for the image loader's active-resources reference queue and its clean-up. */
public class ReferenceCleaner {
    public final ReferenceQueue<Object> queue = new ReferenceQueue<>();
    public final Map<Object, Reference<?>> active = new HashMap<>();

    /** Drops the entry the collected reference held. */
    public synchronized void cleanUp(Reference<?> reference) {
        active.values().remove(reference);
    }
}
