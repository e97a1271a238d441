/*
 * Immutable key for a Java type. The constructor canonicalizes the given Type with Gson's helpers
 * and stores its raw class and hash. equals and toString then work on that canonical form, so
 * equivalent generic types compare equal.
 */
package app.typetoken;

import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.Type;
import java.util.Objects;

/**
 * Essentially a simple wrapper around a {@link Type} instance.
 */
public class TypeToken<T> {

    public final Type type;
    public final Class rawType;
    public final int hash;

    public TypeToken(Type type) {
        // A null type throws NullPointerException here, before any Gson helper sees it.
        Objects.requireNonNull(type);
        this.type = $Gson$Types.canonicalize(type);
        this.rawType = $Gson$Types.getRawType(this.type);
        // Computed once from the canonical type, so hashCode agrees with equals.
        this.hash = this.type.hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof TypeToken<?>
                && $Gson$Types.equals(type, ((TypeToken<?>) o).type);
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(type);
    }
}
