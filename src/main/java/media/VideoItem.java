package media;

import java.util.Objects;

/** A video file from the media store. */
public final class VideoItem {

    public final long id;
    public final String name;
    public final String path;
    public final long size;

    public VideoItem(long id, String name, String path, long size) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.size = size;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof VideoItem)) return false;
        return Objects.equals(path, ((VideoItem) obj).path);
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
