/*
 * Stand-in for the field-header helpers of Play services' SafeParcelWriter that the library keeps
 * private: a field header is the field id in the low 16 bits and its byte size in the high 16
 * bits; a variable-size field writes the id with 0xFFFF and its size after it, filled in at the end.
 */
package app.safeparcel;

import android.os.Parcel;

public final class ParcelHeaders {

    private ParcelHeaders() {
    }

    /** Starts a variable-size field; returns the position to hand to finish. */
    public static int begin(Parcel parcel, int id) {
        parcel.writeInt(id | 0xFFFF0000);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    /** Writes the header of a fixed-size field of size bytes. */
    public static void header(Parcel parcel, int id, int size) {
        parcel.writeInt(id | (size << 16));
    }

    /** Stores the byte size of the field begun at start. */
    public static void finish(Parcel parcel, int start) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }
}
