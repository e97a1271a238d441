package app.viewcompat;

import android.net.Uri;
import android.os.Bundle;

/** Stand-in for the core library's content info builder (newer than core 1.6.0). */
public interface ContentInfoBuilder {
    ContentInfoHolder build();

    void setLinkUri(Uri uri);

    void setFlags(int flags);

    void setExtras(Bundle bundle);
}
