package media;

/** A video file from the media store. */
public final class VideoItem extends MediaItem {

    public VideoItem(long id, String name, String path, long size) {
        super(id, name, path, size);
    }
}
