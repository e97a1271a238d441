package util;

/**
 * Small number helpers.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True when value lies in [min, max).
     */
    public static boolean inRange(double value, float min, float max) {
        return value >= min && value < max;
    }
}
