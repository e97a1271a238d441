package app.dispatch;

import app.resources.Resource;

import java.util.concurrent.Executor;

/** Hands a loaded resource to the executor that delivers it. */
public final class ResultDispatcher {

    private ResultDispatcher() {
    }

    public static void dispatch(Executor executor, Resource resource) {
        executor.execute(resource::get);
    }
}
