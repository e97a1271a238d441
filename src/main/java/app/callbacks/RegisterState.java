package app.callbacks;

/**
 * What the register screen hands to the account client: the screen, its loading dialog, the client
 * and the credentials to log in with once the account exists.
 */
public final class RegisterState {
    public final Object activity;
    public final Object dialog;
    public final Object manager;
    public final Object email;
    public final Object password;

    public RegisterState(Object activity, Object dialog, Object manager, Object email, Object password) {
        this.activity = activity;
        this.dialog = dialog;
        this.manager = manager;
        this.email = email;
        this.password = password;
    }
}
