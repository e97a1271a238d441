package app.errors;

/** The session is no longer authorised; the user has to log in again. */
public class AuthException extends Exception {
    public AuthException() {
        super("Not authorised");
    }

    public AuthException(String message) {
        super(message);
    }
}
