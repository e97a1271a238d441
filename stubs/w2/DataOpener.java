/*
 * Stand-in for the file openers of Glide's FileLoader factories (package-private there): kind 7
 * opens a file as an InputStream, any other kind as a ParcelFileDescriptor.
 */
package w2;

import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.model.FileLoader;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class DataOpener implements FileLoader.FileOpener {

    public final int kind;

    public DataOpener(int kind) {
        this.kind = kind;
    }

    @Override
    public Object open(File file) throws FileNotFoundException {
        if (kind == 7) {
            return new FileInputStream(file);
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public void close(Object data) throws IOException {
        ((Closeable) data).close();
    }

    @Override
    public Class getDataClass() {
        return kind == 7 ? InputStream.class : ParcelFileDescriptor.class;
    }
}
