package app.viewcompat;

/** Stand-in for the core library's fling target of a scrolling view (DifferentialMotionFlingTarget). */
public interface FlingTarget {
    boolean startFling(float velocity);

    void stopFling();

    float getScrollFactor();
}
