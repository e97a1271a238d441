/*
 * Stand-in for the zip library the file thumbnails read APK archives with: opens an archive and
 * lists its entries, each of which hands out its name and its uncompressed bytes.
 */
package zip;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ZipArchive implements Closeable {

    private final ZipFile zipFile;

    public ZipArchive(File file) throws IOException {
        this.zipFile = new ZipFile(file);
    }

    /** The file entries of the archive in archive order, in a list the caller may change. */
    public List getEntries() {
        List entries = new ArrayList();
        Enumeration<? extends ZipEntry> all = zipFile.entries();
        while (all.hasMoreElements()) {
            ZipEntry entry = all.nextElement();
            if (!entry.isDirectory()) {
                entries.add(new ZipArchiveEntry(zipFile, entry));
            }
        }
        return entries;
    }

    @Override
    public void close() throws IOException {
        zipFile.close();
    }
}
