package app.errors;

/** The session has no valid user (no token, or the server no longer knows it). */
public class UserNotFoundException extends Exception {
    public UserNotFoundException() {
        super("User not found");
    }
}
