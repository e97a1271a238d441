package util;

/**
 * Enum constants kept as numbers 1..n (0 stands for none): the numbers of an enum of n constants,
 * and a number's position among them.
 */
public final class EnumHelper {

    private EnumHelper() {
    }

    /** The numbers 1..n of an enum of n constants. */
    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    /** The position (0-based) of a constant's number; 0 for none. */
    public static int ordinal(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
        return value - 1;
    }

    /** The position (0-based) of a constant's number. */
    public static int b(int value) {
        return ordinal(value);
    }
}
