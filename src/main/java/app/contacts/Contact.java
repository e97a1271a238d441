package app.contacts;

import java.util.Objects;

/** A person in the address book, as listed for erasing: one entry per contact id. */
public final class Contact {

    public final String contactId;
    public final String name;
    public final String number;
    /** The detail shown beside the name, its phone number. */
    public final String info;
    public final String lookupKey;

    public Contact(String contactId, String name, String number, String lookupKey) {
        this.contactId = contactId;
        this.name = name != null ? name : "";
        this.number = number;
        this.info = number;
        this.lookupKey = lookupKey;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof Contact)) return false;
        return Objects.equals(contactId, ((Contact) obj).contactId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(contactId);
    }

    @Override
    public String toString() {
        return name;
    }
}
