/*
 * Stand-in for the view provider of the fast-scroll library (its default scroller view provider):
 * it supplies the scroller's views and the behaviour run when scrolling starts and stops. The
 * default handle has no such behaviour, so getBehavior gives null.
 */
package scrollview;

public class ViewProvider {

    /** The behaviour of the handle on scroll start and finish, or null when it has none. */
    public Object getBehavior() {
        return null;
    }
}
