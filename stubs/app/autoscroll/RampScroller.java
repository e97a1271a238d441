package app.autoscroll;

/** Stands in for the list auto-scroller's ramp: times, stop value and velocity. */
public class RampScroller {
    public long startTime = Long.MIN_VALUE;
    public long stopTime = -1;
    public long deltaTime;
    public float stopValue;
    public float velocity;
    public int rampUpDuration = 500;
    public int rampDownDuration = 500;

    /** Ramp value at time now: rises to 1 over rampUpDuration, then falls to 0 after stopTime. */
    public float valueAt(long now) {
        if (now < startTime) {
            return 0.0f;
        }
        if (stopTime < 0 || now < stopTime) {
            float elapsed = now - startTime;
            return 0.5f * Math.max(0.0f, Math.min(1.0f, elapsed / rampUpDuration));
        }
        float elapsed = now - stopTime;
        return (1.0f - stopValue) + stopValue * Math.max(0.0f, Math.min(1.0f, elapsed / rampDownDuration));
    }
}
