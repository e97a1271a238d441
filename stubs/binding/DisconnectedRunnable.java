/*
 * Stand-in for the app-store core library's "service disconnected" event, posted by
 * app.listeners2.ServiceConnectionHandler (default kind).
 */
package binding;

import app.listeners2.ServiceConnectionHandler;

public class DisconnectedRunnable implements Runnable {
    public final int kind;
    public final ServiceConnectionHandler connection;

    public DisconnectedRunnable(int kind, ServiceConnectionHandler connection) {
        this.kind = kind;
        this.connection = connection;
    }

    @Override
    public void run() {
    }
}
