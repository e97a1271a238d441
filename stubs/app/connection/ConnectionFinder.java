package app.connection;

/** Stand-in for the HTTP client's connection finder (not in the okhttp version the project uses). */
public interface ConnectionFinder {
    PooledConnection find();

    ConnectPlanner getPlanner();
}
