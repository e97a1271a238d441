package bin.ghost;

/**
 * Stand-in for the app protector the Application calls at start. The project has no protector:
 * its calls do nothing.
 */
public final class gho {

    private gho() {
    }

    public static void z(boolean enabled) {
    }
}
