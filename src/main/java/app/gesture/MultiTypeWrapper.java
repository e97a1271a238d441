/*
 * Implements five unrelated callback interfaces in one class, and each method casts the shared
 * delegate to the type it needs. The stream reader methods need an InputStream, encode an
 * ArrayPool, perform a SwipeDismissBehavior, and the insets listener a BottomSheetDialog. build
 * needs either a wrapped model cache or a DataOpener. A wrapper therefore serves only the methods
 * that match the delegate it was built with. The one-argument constructor creates that delegate
 * from kind, and calling a method whose cast does not match throws ClassCastException.
 */
package app.gesture;

import android.util.Log;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.model.FileLoader;
import com.bumptech.glide.load.model.ModelCache;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.google.android.material.behavior.SwipeDismissAccess;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import w2.DataOpener;

import x4.BottomSheetDialog;
import x4.EdgeToEdgeCallback;

import z2.EndOfStreamException;
import z2.StreamReader;

public final class MultiTypeWrapper
        implements AccessibilityViewCommand, ModelLoaderFactory, Encoder, OnApplyWindowInsetsListener, StreamReader {
    /**
     * Chooses the delegate the one-argument constructor creates and the loader build returns: 1
     * yields a FileLoader, and every other kind an HttpGlideUrlLoader.
     */
    public final int kind;
    public final Object delegate;
    public MultiTypeWrapper(int kind) {
        this.kind = kind;
        // Kind 4 wraps a kind-2 wrapper, whose model cache build() passes to
        // HttpGlideUrlLoader.
        switch (kind) {
            case 2:
                delegate = new ModelCache(500L);
                break;
            case 4:
                delegate = new MultiTypeWrapper(2);
                break;
            default:
                delegate = new DataOpener(7);
                break;
        }
    }
    public MultiTypeWrapper(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }
    @Override
    public boolean perform(View v, AccessibilityViewCommand.CommandArguments arguments) {
        SwipeDismissBehavior swipeDismissBehavior = (SwipeDismissBehavior) delegate;
        if (swipeDismissBehavior.canSwipeDismissView(v)) {
            boolean isRtl = v.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            int direction = SwipeDismissAccess.swipeDirection(swipeDismissBehavior);
            // Move to the left for direction 0 in RTL or direction 1 in LTR.
            boolean dismissToLeft = true;
            // All other combinations dismiss to the right, including any direction value besides 0
            // and 1 in either layout direction.
            if (direction != 0 || !isRtl) {
                if (direction != 1 || isRtl) {
                    dismissToLeft = false;
                }
            }
            // Shifting by the full width moves the view out of its own bounds, and zero alpha
            // hides it before the listener hears of the dismissal.
            ViewCompat.offsetLeftAndRight(v, dismissToLeft ? -v.getWidth() : v.getWidth());
            v.setAlpha(0.0f);
            SwipeDismissBehavior.OnDismissListener listener = swipeDismissBehavior.getListener();
            if (listener != null) {
                listener.onDismiss(v);
            }
            return true;
        }
        return false;
    }
    @Override
    public short getUInt8() throws EndOfStreamException {
        try {
            InputStream is = (InputStream) delegate;
            int b = is.read();
            // read returns 0 to 255 for a byte, so the cast to short keeps the value unsigned;
            // only -1 marks the end.
            if (b != -1) {
                return (short) b;
            }
            throw new EndOfStreamException();
        } catch (IOException e) {
            // sneakyThrow throws the IOException itself, so this throw never runs; it only lets
            // the compiler see that the branch ends.
            throw sneakyThrow(e);
        }
    }

    @Override
    public boolean encode(Object data, File file, Options options) {

        final InputStream inputStream = (InputStream) data;
        final ArrayPool arrayPool = (ArrayPool) delegate;

        // A 65536-byte buffer is borrowed from the pool and given back in the finally block on
        // both success and failure.
        byte[] buffer = arrayPool.get(
                65536, byte[].class);
        boolean success = false;
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            // Closing inside the try makes a failed close count as a failed encode. The close in
            // finally then repeats on an already closed stream, which has no effect.
            os.close();
            success = true;
        } catch (IOException e) {
            // Failures are only logged and reported by returning false.
            if (Log.isLoggable("StreamEncoder", Log.DEBUG)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException ioe) {
                    // do nothing
                }
            }
            arrayPool.put(buffer);
        }
        return success;
    }

    @Override
    public int getUInt16() throws EndOfStreamException {
        // Big-endian: the first byte read becomes the high byte because Java evaluates the left
        // operand first, so bytes 0x12 then 0x34 give 0x1234.
        return (getUInt8() << 8) | getUInt8();
    }

    @Override
    public int read(int length, byte[] buffer) throws EndOfStreamException {
        try {
            InputStream is = (InputStream) delegate;
            int totalRead = 0;
            int read = 0;
            while (totalRead < length
                    && (read = is.read(buffer, totalRead, length - totalRead)) != -1) {
                totalRead += read;
            }
            // Only an end with nothing read throws. With length 10 and 4 bytes left, it returns 4;
            // with length 0 the loop never runs and 0 is returned.
            if (totalRead == 0 && read == -1) {
                throw new EndOfStreamException();
            }
            return totalRead;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // Rebuilds the edge-to-edge callback for each new insets value, removing the previous one
        // first so the old callback stops receiving sheet events.
        BottomSheetDialog dialog = (BottomSheetDialog) delegate;
        EdgeToEdgeCallback callback;
        if (dialog.edgeToEdgeCallback != null) {
            dialog.behavior.removeBottomSheetCallback(dialog.edgeToEdgeCallback);
        }
        callback = new EdgeToEdgeCallback(dialog.bottomSheet, insets);
        dialog.edgeToEdgeCallback = callback;
        dialog.edgeToEdgeCallback.setWindow(dialog.getWindow());
        // The behavior adds a callback only once.
        dialog.behavior.addBottomSheetCallback(dialog.edgeToEdgeCallback);
        return insets;
    }

    @Override
    public ModelLoader build(MultiModelLoaderFactory injector) {
        switch (kind) {
            default:
                return new HttpGlideUrlLoader((ModelCache) ((MultiTypeWrapper) delegate).delegate);
            case 1:
                return new FileLoader((DataOpener) delegate);
        }
    }

    @Override
    public void teardown() {
        // The loaders hold nothing that needs releasing.
    }

    @Override
    public long skip(long byteCount) {
        try {
            InputStream is = (InputStream) delegate;
            if (byteCount < 0) {
                return 0;
            }
            long toSkip = byteCount;
            while (toSkip > 0) {
                long skipped = is.skip(toSkip);
                // InputStream.skip may return 0 before the end. Reading a single byte tells a
                // stall from the end, and that byte counts as one skipped.
                if (skipped <= 0) {
                    if (is.read() == -1) {
                        // EOF
                        break;
                    } else {
                        skipped = 1;
                    }
                }
                toSkip -= skipped;
            }
            // Reports the bytes actually skipped: asking for 100 with 40 left leaves toSkip at 60
            // and returns 40.
            return byteCount - toSkip;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original checked exception is thrown
        // unchanged while callers see an unchecked return type.
        throw (T) thrown;
    }
}
