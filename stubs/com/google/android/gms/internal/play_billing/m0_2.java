package com.google.android.gms.internal.play_billing;

/** Stand-in for the billing library's internal future type: a listener link of a future. No behaviour of its own. */
public class m0_2 {
}
