package com.bumptech.glide;

/**
 * Range checks for the read-only list views (not Glide code: the name is the one the list views
 * call).
 */
public final class f_2 {

    private f_2() {
    }

    /**
     * Checks a sub-range [fromIndex, toIndex) of a list of the given size.
     */
    public static void b(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
    }
}
