/*
 * Stand-in for the app-store core library's "service connected" event, posted by
 * app.listeners2.ServiceConnectionHandler (default kind) with the service's binder.
 */
package callbacks;

import android.os.IBinder;

import app.listeners2.ServiceConnectionHandler;

public class ConnectedRunnable implements Runnable {
    public final ServiceConnectionHandler connection;
    public final IBinder binder;

    public ConnectedRunnable(ServiceConnectionHandler connection, IBinder binder) {
        this.connection = connection;
        this.binder = binder;
    }

    @Override
    public void run() {
    }
}
