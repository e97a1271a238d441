package com.google.android.gms.internal.play_billing;

import android.os.IInterface;

/** Stand-in for the billing library's internal interface of the test companion's override service. */
public interface i_2 extends IInterface {
}
