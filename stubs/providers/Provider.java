package providers;

/**
 * Stand-in for the provider interface the event transport builds its parts with.
 */
public interface Provider {
    Object get();
}
