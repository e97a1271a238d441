package app.connection;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the HTTP client's connect planner: hands out deferred plans first, then one plan per
 * remaining route.
 */
public class ConnectPlanner {

    /** The call the planner connects for. */
    public static class Call {
        public volatile boolean canceled;
    }

    public final Call call = new Call();
    public final ArrayDeque<ConnectPlan> deferredPlans = new ArrayDeque<>();
    public final List<Object> routes = new ArrayList<>();

    public ConnectPlanner(List<Object> routes) {
        this.routes.addAll(routes);
    }

    public ConnectPlan plan() throws IOException {
        if (!deferredPlans.isEmpty()) {
            return deferredPlans.removeFirst();
        }
        if (routes.isEmpty()) {
            throw new IOException("No route left");
        }
        return new ConnectPlan(routes.remove(0), false);
    }

    public boolean hasNextRoute(PooledConnection failed) {
        return !deferredPlans.isEmpty() || !routes.isEmpty();
    }
}
