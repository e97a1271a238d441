/*
 * Stand-in for the service-connection host of the app-store core library, whose connection branch
 * sits in app.listeners2.ServiceConnectionHandler (default kind): it logs and runs connection
 * events on its own handler.
 */
package binding;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class ConnectionHost {
    public final Logger logger = new Logger();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Handler handler() {
        return handler;
    }

    public static class Logger {
        public void debug(String format, Object arg) {
            Log.d("ServiceConnection", String.format(format, arg));
        }
    }
}
