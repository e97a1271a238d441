/*
 * Bundles a FastScroller with a Handler and a MainThreadTask built from that scroller, all fixed
 * at construction.
 */
package app.support;

import android.os.Handler;

import com.renneza.recyclerviewfastscroll.FastScroller;

public final class FastScrollerHolder {
    public final FastScroller scroller;
    public final Handler handler;

    public final androidx.activity.MainThreadTask scrollTask;

    public FastScrollerHolder(final FastScroller scroller) {
        this.scroller = scroller;
        // The no-argument Handler binds to the Looper of the thread running this constructor.
        this.handler = new Handler();
        this.scrollTask = new androidx.activity.MainThreadTask(9, scroller);
    }
}
