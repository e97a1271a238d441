package androidx.activity.result;

import android.content.Intent;

/** The result an activity started for a result returned: its result code and data. */
public final class ActivityResult {

    public final int resultCode;
    public final Intent data;

    public ActivityResult(int resultCode, Intent data) {
        this.resultCode = resultCode;
        this.data = data;
    }
}
