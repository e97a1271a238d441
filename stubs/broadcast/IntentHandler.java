/*
 * Stand-in for the background-work library's broadcast constraint tracker, whose receiver branch
 * sits in app.listeners.ShredReceiver (default mode): handleIntent receives the broadcast.
 */
package broadcast;

import android.content.Intent;

public class IntentHandler {

    /** The last broadcast received. */
    public Intent lastIntent;

    public void handleIntent(Intent intent) {
        lastIntent = intent;
    }
}
