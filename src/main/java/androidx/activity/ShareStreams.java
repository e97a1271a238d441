package androidx.activity;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/** The typed stream extras of a share intent (the forms API 33 and later read). */
public final class ShareStreams {

    private ShareStreams() {
    }

    /** The one stream of an ACTION_SEND intent. */
    public static Object stream(Intent intent) {
        return intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
    }

    /** The streams of an ACTION_SEND_MULTIPLE intent. */
    public static ArrayList streams(Intent intent) {
        return intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri.class);
    }
}
