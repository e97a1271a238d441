package com.google.android.gms.internal.play_billing;

/**
 * Stand-in for the billing library's shaded immutable-list internals: the empty-list marker that
 * t_2.d holds.
 */
public final class r_2 {
}
