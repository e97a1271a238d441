/*
 * Plain mutable holder for a width, height and padding, with no logic.
 */
package app.compat2;

public final class Metrics {
    public int width;
    public int height;
    public int padding;
}
