package app.errors;

/** The server ended the session, or the account can not log in. */
public class SessionExpiredException extends Exception {
    public SessionExpiredException() {
        super("Session expired");
    }
}
