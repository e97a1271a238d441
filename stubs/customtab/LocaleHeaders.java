package customtab;

import android.os.LocaleList;

/**
 * Stand-in for the custom-tabs builder's locale helper: the language tag of the user's first
 * preferred locale, for the Accept-Language header (null when there is none).
 */
public final class LocaleHeaders {
    private LocaleHeaders() {
    }

    public static String acceptLanguage() {
        LocaleList locales = LocaleList.getAdjustedDefault();
        return locales.size() > 0 ? locales.get(0).toLanguageTag() : null;
    }
}
