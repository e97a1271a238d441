package app.locale;

import android.app.LocaleManager;
import android.os.LocaleList;

/**
 * Hands the app's locales to the platform's per-app language setting (API 33 and above).
 */
public final class LocaleManagerHelper {

    private LocaleManagerHelper() {
    }

    public static void setApplicationLocales(Object manager, String languageTags) {
        ((LocaleManager) manager).setApplicationLocales(LocaleList.forLanguageTags(languageTags));
    }
}
