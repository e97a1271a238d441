package app.support2;

/**
 * The screen whose account was deleted; the restart after the deletion starts from it.
 */
public final class AccountDeletion {
    public final Object activity;

    public AccountDeletion(Object activity) {
        this.activity = activity;
    }
}
