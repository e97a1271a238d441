package app.locale;

import app.executor.LocaleLockHolder;

/**
 * The app's own locale state: the executor that stores locale changes in turn and the lock the
 * language change runs under.
 */
public final class AppLocaleState {
    public static final LocaleLockHolder lockHolder = new LocaleLockHolder();
    public static final Object lock = new Object();

    private AppLocaleState() {
    }
}
