package progress;

/** Receives progress events of an erase step: label, pass index and count, range, finished. */
public interface EventSink {

    void report(String label, int index, int count, long start, long end, boolean finished);
}
