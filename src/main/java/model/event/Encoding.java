/*
 * Value type wrapping a non-null encoding name, with equality, hash and text form based only on
 * that name.
 */
package model.event;

public final class Encoding {
    public final String name;

    public Encoding(String name) {
        if (name != null) {
            this.name = name;
        } else {
            com.google.gson.internal.NullChecks.throwNull("name is null");
            // The throw ends the null branch, so the final field is assigned on every path that
            // returns normally.
            throw null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Encoding)) {
            return false;
        }
        return this.name.equals(((Encoding) obj).name);
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        return "Encoding{name=\"" + this.name + "\"}";
    }
}
