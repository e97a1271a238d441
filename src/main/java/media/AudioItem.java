package media;

import java.util.Objects;

/** A audio file from the media store. */
public final class AudioItem {

    public final long id;
    public final String name;
    public final String path;
    public final long size;

    public AudioItem(long id, String name, String path, long size) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.size = size;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof AudioItem)) return false;
        return Objects.equals(path, ((AudioItem) obj).path);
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
