package app.contacts;

/** An erasable entry that is no file, with the number of bytes it stands for. */
public final class SizeInfo {

    public long size;

    public SizeInfo() {
    }
}
