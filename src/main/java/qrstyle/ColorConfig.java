package qrstyle;

/**
 * The two colours of a QR code (ARGB): the modules and the background.
 */
public final class ColorConfig {
    public final int onColor;
    public final int offColor;

    public ColorConfig(int onColor, int offColor) {
        this.onColor = onColor;
        this.offColor = offColor;
    }
}
