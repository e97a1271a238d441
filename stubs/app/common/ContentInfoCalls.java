/*
 * Each method casts or forwards straight to the platform ContentInfo and its Builder, adding no
 * checks or conversion.
 */
package app.common;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

/** Stand-in for the core library's API 31 call helper: forwards to the platform ContentInfo. */
final class ContentInfoCalls {

    private ContentInfoCalls() {
    }

    static ContentInfo asContentInfo(Object contentInfo) {
        return (ContentInfo) contentInfo;
    }

    static ContentInfo.Builder newBuilder(ClipData data, int source) {
        return new ContentInfo.Builder(data, source);
    }

    static ContentInfo build(ContentInfo.Builder builder) {
        return builder.build();
    }

    static int getSource(ContentInfo info) {
        return info.getSource();
    }

    static ClipData getClip(ContentInfo info) {
        return info.getClip();
    }

    static int getFlags(ContentInfo info) {
        return info.getFlags();
    }

    static void setLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }

    static void setFlags(ContentInfo.Builder builder, int flags) {
        builder.setFlags(flags);
    }

    static void setExtras(ContentInfo.Builder builder, Bundle extras) {
        builder.setExtras(extras);
    }
}
