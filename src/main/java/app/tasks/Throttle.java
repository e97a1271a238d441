/*
 * Per-index rate state whose interval is raised to at least 1000 ms.
 */
package app.tasks;

public final class Throttle {
    public final long intervalMillis;
    public float lastRate = 0;
    public final int index;
    public float rate = 0;

    public Throttle(int i, long n) {
        intervalMillis = Math.max(n, 1000L);
        index = i;
    }
}
