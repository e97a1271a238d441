package decode;

import android.graphics.ImageDecoder;
import android.util.Size;

import com.bumptech.glide.load.Options;

/**
 * Stand-in for Glide's header-decoded listener of ImageDecoder: scales the image down to the
 * requested size (a size of 0 or less keeps the original) and lets the decoder use software
 * memory so the result can be drawn anywhere.
 */
public final class DecodeParams implements ImageDecoder.OnHeaderDecodedListener {
    public final int width;
    public final int height;
    public final Options options;

    public DecodeParams(int width, int height, Options options) {
        this.width = width;
        this.height = height;
        this.options = options;
    }

    @Override
    public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
        Size size = info.getSize();
        if (width > 0 && height > 0 && (size.getWidth() > width || size.getHeight() > height)) {
            float scale = Math.min(width / (float) size.getWidth(), height / (float) size.getHeight());
            decoder.setTargetSize(Math.max(1, Math.round(size.getWidth() * scale)), Math.max(1, Math.round(size.getHeight() * scale)));
        }
    }
}
