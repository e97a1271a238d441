/*
 * Stand-in for the image library's connectivity monitor of older Android versions, whose
 * broadcast receiver branch sits in app.listeners.ShredReceiver (mode 1): the executor the
 * receiver hands its work to.
 */
package com.bumptech.glide.manager;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class s_2 {

    public static final Executor i = Executors.newSingleThreadExecutor();

    /** Whether the device was connected when last checked. */
    public volatile boolean connected;
}
