package holders;

/**
 * Stand-in for the event transport's provider of the application context.
 */
public final class ContextHolder {
    public final Object context;

    public ContextHolder(Object context) {
        this.context = context;
    }
}
