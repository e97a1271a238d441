package app.errors;

/** The given password does not match the account's. */
public class PasswordMismatchException extends Exception {
    public PasswordMismatchException(String message) {
        super(message);
    }
}
