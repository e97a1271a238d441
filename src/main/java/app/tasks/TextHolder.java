/*
 * Pairs a TextProvider with a string key; equality and hashing use only that string, and getText
 * asks the provider on every call, returning "" when it gives null.
 */
package app.tasks;

import documents.TextProvider;

public final class TextHolder {
    public final String value;
    public final TextProvider source;

    public TextHolder(TextProvider s, String v) {
        source = s;
        value = v;
    }

    /** Two holders of the same path are the same entry. */
    @Override
    public final boolean equals(Object obj) {
        return obj instanceof TextHolder && java.util.Objects.equals(value, ((TextHolder) obj).value);
    }

    @Override
    public final int hashCode() {
        return java.util.Objects.hashCode(value);
    }

    public final String getText() {
        String v = source.provideText();
        return v == null ? "" : v;
    }
}
