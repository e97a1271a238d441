package androidx.fragment.app;

import app.listeners.ShredTask;
import search.SearchController;

/** Kind 2: run on the main thread when the shred loads a category's items it had not loaded yet. */
public final class SearchingUpdate implements Runnable {

    public final Object owner;
    public final int kind;
    public final Object target;

    public SearchingUpdate(Object owner, int kind, Object target) {
        this.owner = owner;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (kind == 2) {
            SearchController controller = (SearchController) target;
            ShredTask task = (ShredTask) owner;
            // The category shows as searching until its pages are built.
            controller.searching = true;
            if (task.service.activityRef != null && task.service.activityRef.get() != null) {
                task.service.activityRef.get().updateSelection();
            }
        }
    }
}
