package app.connection;

import java.util.ArrayList;
import java.util.List;

import app.taskrunner.TaskQueue;

/** Stand-in for the HTTP client's connection pool: the idle connections and its cleanup runner. */
public class ConnectionPoolState {
    public final TaskQueue taskRunner;
    public final List<PooledConnection> connections = new ArrayList<>();

    public ConnectionPoolState(TaskQueue taskRunner) {
        this.taskRunner = taskRunner;
    }

    public synchronized void put(PooledConnection connection) {
        connections.add(connection);
    }

    public synchronized void evictAll() {
        connections.clear();
    }
}
