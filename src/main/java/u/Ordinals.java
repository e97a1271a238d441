package u;

/**
 * Turns the 1-based constants the code keeps for its small enumerations (status, view kind, sort
 * key) into their 0-based ordinal.
 */
public final class Ordinals {

    private Ordinals() {
    }

    public static int ordinal(int value) {
        if (value == 0) {
            throw null;
        }
        return value - 1;
    }
}
