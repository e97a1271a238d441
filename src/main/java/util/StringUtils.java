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

    /** Joins first label, first value, second label, second value: "index: 5, size: 3". */
    public static String concat(int first, int second, String firstLabel, String secondLabel) {
        return firstLabel + first + secondLabel + second;
    }
}
