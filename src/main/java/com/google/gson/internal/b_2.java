package com.google.gson.internal;

/**
 * Null-check helper: raises the NullPointerException for a missing value with the caller's message.
 */
public final class b_2 {

    private b_2() {
    }

    public static void h(String message) {
        throw new NullPointerException(message);
    }
}
