package androidx.activity.result;

import android.content.Intent;

/** The result an activity started for a result returned: c the result code, d its data. */
public final class a_2 {

    public final int c;
    public final Intent d;

    public a_2(int resultCode, Intent data) {
        this.c = resultCode;
        this.d = data;
    }
}
