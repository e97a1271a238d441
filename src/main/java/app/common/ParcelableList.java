/*
 * Wraps a list of Parcelable items with an int flags field and writes them in the safe-parcel
 * layout: an object header, field 1 holding flags, then field 2 holding a count followed by one
 * length-prefixed body per item.
 */
package app.common;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.ParcelCreator;
import app.safeparcel.ParcelHeaders;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

/**
 * Field values are written by the SafeParcelWriter helpers; the item list is written only when it is not null.
 */
public final class ParcelableList extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableList> CREATOR = new ParcelCreator(15);

    public final int flags;
    public List items;

    public ParcelableList(List items, int flags) {
        this.flags = flags;
        this.items = items;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int arg) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // Field 1 is a fixed 4-byte int, so its header states the size directly.
        ParcelHeaders.header(parcel, 1, 4);
        parcel.writeInt(this.flags);

        List items = this.items;
        if (items != null) {
            int listHeader = ParcelHeaders.begin(parcel, 2);
            int count = items.size();
            parcel.writeInt(count);
            for (int i = 0; i < count; i++) {
                Parcelable item = (Parcelable) items.get(i);
                if (item == null) {
                    parcel.writeInt(0);
                } else {
                    // Writes a length prefix in front of each item, filled in after the item is written
                    int loc = parcel.dataPosition();
                    // The 1 is a placeholder: once the item has written itself, it is replaced
                    // with the body size, for example 12 for a 12-byte item. A null item leaves a
                    // plain 0 with no body.
                    parcel.writeInt(1);
                    int start = parcel.dataPosition();
                    item.writeToParcel(parcel, 0);
                    int end = parcel.dataPosition();
                    parcel.setDataPosition(loc);
                    parcel.writeInt(end - start);
                    // Moving back to end makes the next item follow this body instead of
                    // overwriting it.
                    parcel.setDataPosition(end);
                }
            }
            // Closing the list header records its length now that every item is written.
            ParcelHeaders.finish(parcel, listHeader);
        }

        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
