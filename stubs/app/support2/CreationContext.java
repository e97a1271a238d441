/*
 * Stand-in for the event transport library (datatransport) that the billing event log is sent
 * through: the backend context source around the app context, a wall clock and an uptime clock.
 */
package app.support2;

import android.content.Context;

public final class CreationContext extends ContextFactory {

    public final int kind;

    public CreationContext(Context applicationContext, Object wallClock, Object uptimeClock, int kind) {
        super(applicationContext, wallClock, uptimeClock);
        this.kind = kind;
    }
}
