package app.billing;

/**
 * Stand-in for the billing library's test-override client: the bound override interface, its
 * state (0 unbound, 2 bound) and the commands sent to it (logged only).
 */
public class BillingOverride {
    public Object overrideInterface;
    public int overrideState;

    public void sendCommand(int command) {
        android.util.Log.d("BillingClientTesting", "command " + command);
    }
}
