package com.google.android.gms.internal.play_billing;

/** Stand-in for the billing library's internal future type: a waiter link of a future. No behaviour of its own. */
public class l0_2 {
}
