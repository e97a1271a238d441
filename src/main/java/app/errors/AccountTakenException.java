package app.errors;

/** The e-mail is already registered. */
public class AccountTakenException extends Exception {
    public AccountTakenException(String message) {
        super(message);
    }
}
