package com.google.android.gms.internal.play_billing;

/** Stand-in for the billing library's internal future type: a future whose fields the atomic helper updates. No behaviour of its own. */
public class x0_2 {
}
