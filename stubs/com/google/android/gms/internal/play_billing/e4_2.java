package com.google.android.gms.internal.play_billing;

import java.util.concurrent.CompletableFuture;

/**
 * Stand-in for the completer of a future the billing client waits on: a(value) completes it once.
 */
public final class e4_2 {
    public final CompletableFuture future = new CompletableFuture();

    public boolean a(Object value) {
        return future.complete(value);
    }
}
