package com.google.android.gms.internal.play_billing;

/** Stand-in for the billing library's internal table of result codes; e is the code for "OK". */
public final class h {
    public static final int e = 0;
}
