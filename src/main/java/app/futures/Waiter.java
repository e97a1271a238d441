package app.futures;

/** A thread waiting for a future's value. */
public class Waiter {
    public volatile Thread thread;
    public volatile Waiter next;
}
