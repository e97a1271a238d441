/*
 * Encodes text as UTF-8 with ZXing's QRCodeWriter and copies the module matrix into an ARGB bitmap
 * pixel by pixel. Set modules get onColor and the others offColor. Set width, height or
 * colorConfig before calling build.
 */
package qrcode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

import qrstyle.ColorConfig;

/**
 * Draws text as a QR code bitmap of width by height pixels in the colours of colorConfig.
 */
public final class QrCodeBuilder {
    public final String text;
    public ColorConfig colorConfig = new ColorConfig(0xFF000000, 0xFFFFFFFF);
    public int width = 125;
    public int height = 125;

    public QrCodeBuilder(String text) {
        this.text = text;
    }

    public Bitmap build() {
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
            // The matrix size is read back rather than reusing width and height, because the
            // writer returns a larger matrix when the requested size is too small for the code.
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    pixels[y * w + x] = matrix.get(x, y) ? colorConfig.onColor : colorConfig.offColor;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException e) {
            // An encoding failure, such as text too long for a QR code, is rethrown unchecked.
            throw new RuntimeException("Failed to create QR code from text", e);
        }
    }
}
