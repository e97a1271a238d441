package com.google.gson.internal;

/**
 * Null-check helper: raises the NullPointerException for a missing value with the caller's message.
 */
public final class NullChecks {

    private NullChecks() {
    }

    public static void throwNull(String message) {
        throw new NullPointerException(message);
    }
}
