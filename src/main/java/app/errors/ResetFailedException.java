package app.errors;

/** A password change or reset was refused. */
public class ResetFailedException extends Exception {
    public ResetFailedException() {
        super("Reset failed");
    }

    public ResetFailedException(String message) {
        super(message);
    }
}
