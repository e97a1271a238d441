package app.errors;

/** The e-mail belongs to a shop account that should be used to register. */
public class AccountKnownException extends Exception {
    public AccountKnownException(String message) {
        super(message);
    }
}
