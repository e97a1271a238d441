package app.compat2;

/**
 * Thrown by StaticLayoutBuilder when the layout could not be built; the cause is kept.
 */
public class StaticLayoutBuildException extends Exception {
    public StaticLayoutBuildException(Throwable cause) {
        super("Error thrown initializing StaticLayout " + cause.getMessage(), cause);
    }
}
