package app.futures;

/** A link of a future's listener list: its thread and the next link. */
public class Node {
    public volatile Thread thread;
    public volatile Node next;
}
