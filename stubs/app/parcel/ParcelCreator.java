/*
 * Stand-in for Play services' generated SafeParcelable creators: kind 15 reads back a
 * ParcelableList (its flags; items of unknown type are skipped), and writeToParcel writes a
 * request body.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import app.common.ParcelableList;

public final class ParcelCreator implements Parcelable.Creator {

    public final int kind;

    public ParcelCreator(int kind) {
        this.kind = kind;
    }

    public static void writeToParcel(Parcelable value, Parcel parcel, int flags) {
        value.writeToParcel(parcel, flags);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int flags = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            if (SafeParcelReader.getFieldId(header) == 1) {
                flags = SafeParcelReader.readInt(parcel, header);
            } else {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ParcelableList(null, flags);
    }

    @Override
    public Object[] newArray(int size) {
        return new ParcelableList[size];
    }
}
