package app.locale;

import android.app.LocaleManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

import app.executor.LocaleLockHolder;
import app.localelist.LocaleListCompat;

/**
 * The app's own locale state: the executor that stores locale changes in turn and the lock the
 * language change runs under.
 */
public final class AppLocaleState {
    public static final LocaleLockHolder lockHolder = new LocaleLockHolder();
    public static final Object lock = new Object();
    /** The locales chosen in the app (below API 33), and the app context they apply to. */
    public static LocaleListCompat currentLocales;
    public static Context context;

    /** The platform's per-app locale service (API 33 and above), or null. */
    public static Object getPlatformLocales() {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return null;
        }
        return context.getSystemService(LocaleManager.class);
    }

    /** Makes the first of currentLocales the app's locale. */
    public static void applyLocales() {
        if (currentLocales == null || currentLocales.impl.isEmpty()) {
            return;
        }
        Locale locale = currentLocales.impl.get(0);
        Locale.setDefault(locale);
        if (context != null) {
            Resources resources = context.getResources();
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
    }

    private AppLocaleState() {
    }
}
