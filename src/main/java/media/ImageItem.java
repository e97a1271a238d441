package media;

import java.util.Date;
import java.util.Objects;

/** An image from the media store. */
public final class ImageItem {

    public final long id;
    public final String name;
    public final String path;
    public final long size;
    public final Date dateAdded;
    public final Date dateModified;

    public ImageItem(long id, String name, String path, long size, Date dateAdded, Date dateModified) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.size = size;
        this.dateAdded = dateAdded;
        this.dateModified = dateModified;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ImageItem)) return false;
        return Objects.equals(path, ((ImageItem) obj).path);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(path);
    }

    @Override
    public String toString() {
        return path;
    }
}
