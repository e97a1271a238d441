package app.locale;

import android.os.LocaleList;

/**
 * Language tags of a platform locale list, e.g. "de,en-US".
 */
public final class LocaleListHelper {

    private LocaleListHelper() {
    }

    public static String toLanguageTags(Object localeList) {
        return ((LocaleList) localeList).toLanguageTags();
    }
}
