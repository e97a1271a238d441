package media;

import java.util.Objects;

/** A file from the media store, the same item as another of its kind with the same path. */
public abstract class MediaItem {

    public final long id;
    public final String name;
    public final String path;
    public final long size;

    protected MediaItem(long id, String name, String path, long size) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.size = size;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || obj.getClass() != getClass()) return false;
        return Objects.equals(path, ((MediaItem) obj).path);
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
