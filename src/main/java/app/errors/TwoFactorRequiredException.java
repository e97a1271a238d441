package app.errors;

/** The login needs a second-factor code. */
public class TwoFactorRequiredException extends Exception {
    public TwoFactorRequiredException() {
        super("Two-factor code required");
    }
}
