package com.google.android.gms.internal.play_billing;

import java.util.Collections;

/**
 * Stand-in for the billing library's shaded empty immutable list (g).
 */
public final class x_2 extends t_2 {
    public static final x_2 g = new x_2();

    private x_2() {
        super(Collections.emptyList());
    }
}
