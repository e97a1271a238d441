package progress;

/** Receives counts of bytes written. */
public interface ByteSink {

    void add(long bytes);
}
