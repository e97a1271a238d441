package app.results;

/** A load failed; the cause says why. */
public final class LoadException extends Exception {
    public LoadException(Throwable cause) {
        super(cause);
    }
}
