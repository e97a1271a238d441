package app.connection;

/** Stand-in for the HTTP client's pooled connection: the route it was made for. */
public class PooledConnection {
    public final Object route;

    public PooledConnection(Object route) {
        this.route = route;
    }
}
