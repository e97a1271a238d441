/*
 * Stand-in for the billing library's log-event message that a billing event carries as its
 * payload: a value compared by its content.
 */
package com.google.android.gms.internal.play_billing;

import java.util.Arrays;

public final class u3_2 {

    public final byte[] content;

    public u3_2(byte[] content) {
        this.content = content;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof u3_2 && Arrays.equals(content, ((u3_2) obj).content);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(content);
    }

    @Override
    public String toString() {
        return "u3_2{" + (content == null ? 0 : content.length) + " bytes}";
    }
}
