/*
 * BroadcastReceiver whose mode decides what a broadcast triggers on target. Mode 0 calls
 * handleBroadcast on a ShredService, mode 1 passes a new r_2(monitor, 2) to s_2.i.execute, mode 2
 * calls j() on an e_2, and any other mode passes the intent to an IntentHandler. Only that last
 * branch uses the intent.
 */
package app.listeners;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bumptech.glide.manager.r_2;
import com.bumptech.glide.manager.s_2;
import com.renneza.ishredder.service.ShredService;

public final class ShredReceiver extends BroadcastReceiver {

    public final int mode;
    public final Object target;

    /**
     * target must have the type that mode's branch casts to; a mismatch throws ClassCastException
     * on the first broadcast received.
     */
    public ShredReceiver(int mode, Object target) {
        super();
        this.mode = mode;
        this.target = target;
    }

    @Override  // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        switch(this.mode) {
            case 0: {
                ((ShredService)this.target).handleBroadcast();
                return;
            }
            case 1: {
                s_2 monitor = (s_2)this.target;
                s_2.i.execute(new r_2(monitor, 2));
                return;
            }
            case 2: {
                ((androidx.appcompat.view.menu.e_2)this.target).j();
                return;
            }
            default: {
                // These getClass calls throw NullPointerException for a null context or intent
                // before handleIntent runs; the other branches ignore both arguments.
                context.getClass();
                intent.getClass();
                ((broadcast.IntentHandler)this.target).handleIntent(intent);
            }
        }
    }
}
