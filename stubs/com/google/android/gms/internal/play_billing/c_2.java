package com.google.android.gms.internal.play_billing;

/** Stand-in for the store's billing service interface as the billing library binds it. */
public interface c_2 {
}
