package media;

/** An audio file from the media store. */
public final class AudioItem extends MediaItem {

    public AudioItem(long id, String name, String path, long size) {
        super(id, name, path, size);
    }
}
