/*
 * Stand-in for the event transport library (datatransport) that the billing event log is sent
 * through: the clock of milliseconds since boot.
 */
package app.gms;

import android.os.SystemClock;

import app.clock.ConfigValue;

public final class UptimeClock implements ConfigValue {

    @Override
    public long getTime() {
        return SystemClock.elapsedRealtime();
    }
}
