/*
 * Stand-in for the event transport library (datatransport) that the billing event log is sent
 * through: what the transport builds each backend's context from (the app context and two clocks).
 */
package app.support2;

public abstract class ContextFactory {

    public final Object applicationContext;
    public final Object wakeClock;
    public final Object sleepClock;

    protected ContextFactory(Object applicationContext, Object wakeClock, Object sleepClock) {
        this.applicationContext = applicationContext;
        this.wakeClock = wakeClock;
        this.sleepClock = sleepClock;
    }
}
