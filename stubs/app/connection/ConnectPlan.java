package app.connection;

import java.io.IOException;

/**
 * Stand-in for the HTTP client's connect plan: one attempt to reach a route. Ready once its TCP
 * step has run; complete hands out the connection.
 */
public class ConnectPlan {
    public final Object route;
    public boolean ready;

    public ConnectPlan(Object route, boolean ready) {
        this.route = route;
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }

    public ConnectResult connectTcp() {
        ready = true;
        return new ConnectResult(null, null);
    }

    public ConnectResult connectTls() {
        return new ConnectResult(null, null);
    }

    public PooledConnection complete() throws IOException {
        if (!ready) {
            throw new IOException("Not connected");
        }
        return new PooledConnection(route);
    }
}
