/*
 * Stand-in for the event transport library's (datatransport) wall-time clock that the billing
 * event log stamps events with: milliseconds since the epoch.
 */
package app.common;

import app.clock.ConfigValue;

public final class WallClock implements ConfigValue {

    public final int kind;

    public WallClock(int kind) {
        this.kind = kind;
    }

    @Override
    public long getTime() {
        return System.currentTimeMillis();
    }
}
