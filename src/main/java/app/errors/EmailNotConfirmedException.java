package app.errors;

/** The account's e-mail address is not confirmed yet. */
public class EmailNotConfirmedException extends Exception {
    public EmailNotConfirmedException(String message) {
        super(message);
    }
}
