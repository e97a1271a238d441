package app.errors;

/** The account is locked for a while after failed logins. */
public class UserLockedException extends Exception {
    public UserLockedException(String message) {
        super(message);
    }
}
