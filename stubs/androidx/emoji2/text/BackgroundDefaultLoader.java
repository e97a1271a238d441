package androidx.emoji2.text;

import android.content.Context;

/** Stand-in for emoji2's background default-config loader (emoji2 is not on the class path). */
public final class BackgroundDefaultLoader {
    public final Context context;
    public final int kind;

    public BackgroundDefaultLoader(Context context, int kind) {
        this.context = context.getApplicationContext();
        this.kind = kind;
    }
}
