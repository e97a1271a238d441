package util;

/** Stops on a broken state with a message. */
public final class Checks {

    private Checks() {
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }
}
