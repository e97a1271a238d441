/*
 * Stand-in for the event transport library (datatransport) that the billing event log is sent
 * through: what a backend is created with: the app context, two clocks and the backend's name.
 */
package backend;

import android.content.Context;

import app.clock.ConfigValue;

public final class BackendContext {

    public final Context applicationContext;
    public final ConfigValue wallClock;
    public final ConfigValue monotonicClock;
    public final String backendName;

    public BackendContext(Context applicationContext, ConfigValue wallClock, ConfigValue monotonicClock, String backendName) {
        this.applicationContext = applicationContext;
        this.wallClock = wallClock;
        this.monotonicClock = monotonicClock;
        this.backendName = backendName;
    }
}
