/*
 * Value type wrapping a payload with a fixed default priority. Equality and hash depend on the
 * payload alone, since the priority is the same constant for every instance.
 */
package model.event;

import com.google.android.gms.internal.play_billing.u3_2;

public final class Event {
    public final u3_2 payload;

    public Event(u3_2 payload) {
        this.payload = payload;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Event)) {
            return false;
        }
        Event eventInternal = (Event) obj;
        if (this.payload.equals(eventInternal.payload) && Priority.DEFAULT.equals(Priority.DEFAULT)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the payload and priority hashes with the multiplier 1000003; a null payload
        // throws here and in equals.
        return ((((1000003 * 1000003) ^ this.payload.hashCode()) * 1000003) ^ Priority.DEFAULT.hashCode());
    }

    @Override
    public final String toString() {
        return "Event{code=null, payload=" + this.payload + ", priority=" + Priority.DEFAULT + "}";
    }
}
