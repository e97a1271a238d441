package app.errors;

/** The session is not valid even for offline use. */
public class OfflineException extends Exception {
    public OfflineException() {
        super("Offline");
    }
}
