package app.connection;

/** Stand-in for the HTTP client's connect step result: a plan to try next, or a failure. */
public class ConnectResult {
    public final ConnectPlan nextPlan;
    public final Throwable failure;

    public ConnectResult(ConnectPlan nextPlan, Throwable failure) {
        this.nextPlan = nextPlan;
        this.failure = failure;
    }
}
