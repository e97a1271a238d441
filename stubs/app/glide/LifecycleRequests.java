package app.glide;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

/** Stands in for the image request manager's lifecycle binding: adds the manager to its
 * lifecycle from the main thread. */
public class LifecycleRequests implements LifecycleListener {
    public final Lifecycle lifecycle;
    public final RequestManager manager;

    public LifecycleRequests(Lifecycle lifecycle, RequestManager manager) {
        this.lifecycle = lifecycle;
        this.manager = manager;
    }

    @Override
    public void onStart() {
        manager.onStart();
    }

    @Override
    public void onStop() {
        manager.onStop();
    }

    @Override
    public void onDestroy() {
        manager.onDestroy();
    }
}
