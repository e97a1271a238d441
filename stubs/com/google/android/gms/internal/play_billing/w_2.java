package com.google.android.gms.internal.play_billing;

import android.os.Bundle;
import android.util.Log;

import app.billing.BillingResult;

/**
 * Stand-in for the billing library's internal helper: logging (g info, h warning, i error) and
 * the result bundle of a failed service call (c).
 */
public final class w_2 {
    public static final int a = Runtime.getRuntime().availableProcessors();

    private w_2() {
    }

    public static Bundle c(BillingResult result, int reason) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", result.responseCode);
        bundle.putString("DEBUG_MESSAGE", result.debugMessage);
        bundle.putInt("LOG_REASON", reason);
        return bundle;
    }

    public static void g(String tag, String message) {
        Log.i(tag, message);
    }

    public static void h(String tag, String message) {
        Log.w(tag, message);
    }

    public static void i(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
