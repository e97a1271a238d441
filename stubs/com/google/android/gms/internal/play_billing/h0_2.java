package com.google.android.gms.internal.play_billing;

/** Stand-in for the billing library's internal future type: a future's state (listener list head). No behaviour of its own. */
public class h0_2 {
}
