package app.viewcompat;

import android.content.ClipData;
import android.view.ContentInfo;

/** Stand-in for the core library's content info view (newer than core 1.6.0). */
public interface ContentInfoSource {
    int getSource();

    ClipData getClip();

    int getFlags();

    ContentInfo getWrapped();
}
