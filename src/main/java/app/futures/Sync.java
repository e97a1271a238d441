package app.futures;

/** The state of a future: its value, waiters and listeners. */
public class Sync {
    public volatile Object value;
    public volatile Waiter waiters;
    public volatile Node listeners;
}
