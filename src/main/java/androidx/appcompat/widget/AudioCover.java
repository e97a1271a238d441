package androidx.appcompat.widget;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.util.Size;

import java.io.File;
import java.io.IOException;

/**
 * Reads the cover picture of an audio file for the file thumbnails (API 29 and above).
 */
public final class AudioCover {

    private AudioCover() {
    }

    /**
     * Returns the cover of the audio file at path, or null when it has none or can't be read.
     */
    public static Bitmap read(String path) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }
        try {
            return ThumbnailUtils.createAudioThumbnail(new File(path), new Size(512, 384), null);
        } catch (IOException e) {
            return null;
        }
    }
}
