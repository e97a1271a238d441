package com.bumptech.glide;

/** Range checks for the read-only list views. */
public final class ListRange {

    private ListRange() {
    }

    /**
     * Checks a sub-range [fromIndex, toIndex) of a list of the given size.
     */
    public static void checkSubList(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
    }
}
