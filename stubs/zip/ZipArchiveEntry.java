/*
 * Stand-in for an entry of the zip library the file thumbnails read APK archives with.
 */
package zip;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipArchiveEntry {

    private final ZipFile zipFile;
    private final ZipEntry entry;
    private byte[] data;

    ZipArchiveEntry(ZipFile zipFile, ZipEntry entry) {
        this.zipFile = zipFile;
        this.entry = entry;
    }

    public String getName() {
        return entry.getName();
    }

    /** The entry's uncompressed bytes, read once and kept. */
    public byte[] getData() throws IOException {
        if (data == null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = zipFile.getInputStream(entry)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            data = out.toByteArray();
        }
        return data;
    }
}
