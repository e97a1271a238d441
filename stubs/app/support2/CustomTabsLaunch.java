package app.support2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for androidx.browser's CustomTabsIntent as its builder makes it (its constructor is
 * not public): the VIEW intent with the custom-tab extras and the start animation bundle.
 */
public final class CustomTabsLaunch {
    public final Intent intent;
    public final Bundle startAnimationBundle;
    public final int kind;

    public CustomTabsLaunch(Intent intent, Bundle startAnimationBundle, int kind, boolean unused) {
        this.intent = intent;
        this.startAnimationBundle = startAnimationBundle;
        this.kind = kind;
    }

    /** Opens the URL in a custom tab (or the browser that takes the intent). */
    public void launchUrl(Context context, Uri url) {
        intent.setData(url);
        ContextCompat.startActivity(context, intent, startAnimationBundle);
    }
}
