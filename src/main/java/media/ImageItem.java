/*
 * Adds the media store's added and modified dates to a media item; equality still compares class
 * and path only.
 */
package media;

import java.util.Date;

/** An image from the media store. */
public final class ImageItem extends MediaItem {

    public final Date dateAdded;
    public final Date dateModified;

    public ImageItem(long id, String name, String path, long size, Date dateAdded, Date dateModified) {
        super(id, name, path, size);
        this.dateAdded = dateAdded;
        this.dateModified = dateModified;
    }
}
