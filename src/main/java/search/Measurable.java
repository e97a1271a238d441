package search;

/** An item whose erasable size is a storage amount. */
public interface Measurable {

    long getTotalSpace();
}
