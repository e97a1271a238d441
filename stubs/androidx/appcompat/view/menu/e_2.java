/*
 * Stand-in for the night-mode manager of the compat activity delegate, whose time/power change
 * receiver branch sits in app.listeners.ShredReceiver (mode 2): j() is its change callback.
 */
package androidx.appcompat.view.menu;

public class e_2 {

    /** How many changes were seen. */
    public int changes;

    public void j() {
        changes++;
    }
}
