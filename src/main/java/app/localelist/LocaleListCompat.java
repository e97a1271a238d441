package app.localelist;

/**
 * A list of locales made from language tags ("de", "en-US,fr"); impl is the library list.
 */
public final class LocaleListCompat {
    public final androidx.core.os.LocaleListCompat impl;

    private LocaleListCompat(androidx.core.os.LocaleListCompat impl) {
        this.impl = impl;
    }

    public static LocaleListCompat forLanguageTags(String tags) {
        return new LocaleListCompat(androidx.core.os.LocaleListCompat.forLanguageTags(tags));
    }

    public String toLanguageTags() {
        return impl.toLanguageTags();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof LocaleListCompat && impl.equals(((LocaleListCompat) other).impl);
    }

    @Override
    public int hashCode() {
        return impl.hashCode();
    }
}
