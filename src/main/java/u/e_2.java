package u;

/**
 * Turns the 1-based constants the code keeps for its small enumerations (status, view kind, sort
 * key) into their 0-based ordinal.
 */
public final class e_2 {

    private e_2() {
    }

    public static int b(int value) {
        if (value == 0) {
            throw null;
        }
        return value - 1;
    }
}
