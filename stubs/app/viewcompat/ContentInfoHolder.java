package app.viewcompat;

/** Stand-in for the core library's ContentInfoCompat (newer form than core 1.6.0): wraps a view. */
public final class ContentInfoHolder {
    public final ContentInfoSource compat;

    public ContentInfoHolder(ContentInfoSource compat) {
        this.compat = compat;
    }

    @Override
    public String toString() {
        return compat.toString();
    }
}
