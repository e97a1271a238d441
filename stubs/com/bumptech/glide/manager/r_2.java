/*
 * Stand-in for the image library's connectivity monitor task that the receiver branch of
 * app.listeners.ShredReceiver (mode 1) runs when the network changes: it marks the monitor as
 * changed.
 */
package com.bumptech.glide.manager;

public final class r_2 implements Runnable {

    public final s_2 monitor;
    public final int kind;

    public r_2(s_2 monitor, int kind) {
        this.monitor = monitor;
        this.kind = kind;
    }

    @Override
    public void run() {
        monitor.connected = !monitor.connected;
    }
}
