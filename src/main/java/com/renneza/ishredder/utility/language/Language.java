/*
 * Keeps the chosen language code in TinyDB under the key "language" and applies it to the app's
 * resources. The first call to load with only a context picks the stored code. With nothing
 * stored, it picks the device language if supported_lang lists it, or "en" otherwise, and saves
 * that choice. Either way it applies the code to the resource configuration. An instance records
 * the stored code when it is built, and check() calls the listener once that stored value no
 * longer matches.
 */
package com.renneza.ishredder.utility.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.TinyDB;

import java.util.Arrays;
import java.util.Locale;

@SuppressWarnings("unused")
public class Language {
    public static final String defaultLocale = "en";

    private final Context context;
    private final ChangeListener listener;
    private String currentLanguage = defaultLocale;

    public Language(Context context, ChangeListener listener) {
        this.context = context;
        this.listener = listener;
        // Replaces the field's default with whatever is stored now, so check() compares against
        // the value at construction time.
        this.currentLanguage = getLanguage(context);
    }

    public static String getLanguage(Context context) {
        return new TinyDB(context).getString("language", "en");
    }

    public static Locale getLocale(Context context) {
        try {
            return new Locale(getLanguage(context));
        } catch (Exception e) {
            return Locale.getDefault();
        }
    }

    public static void load(Context context) {
        TinyDB tinyDB = new TinyDB(context);
        String language;
        // The null default separates "never saved" from any saved code, so the device-language
        // fallback runs only on first use.
        if ((language = tinyDB.getString("language", null)) == null) {
            language = Locale.getDefault().getLanguage();
            // A device set to "de" keeps "de" only when supported_lang contains it; any unlisted
            // code is saved and applied as "en".
            if (Arrays.asList(context.getResources().getStringArray(R.array.supported_lang)).contains(language)) {
                tinyDB.putString("language", language);
            } else {
                tinyDB.putString("language", "en");
                language = "en";
            }
        }
        load(context, language);
    }

    public static void load(Context context, String desiredLanguage) {
        Locale locale = new Locale(desiredLanguage);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        // The locale is set both through the field and through setLocale; the NoSuchMethodError
        // catches let this run where a method is missing.
        configuration.locale = locale;
        try {
            configuration.setLocale(locale);
        } catch (NoSuchMethodError ignored) {

        }

        resources.updateConfiguration(configuration, displayMetrics);
        try {
            context.getApplicationContext().createConfigurationContext(configuration);
        } catch (NoSuchMethodError ignored) {

        }
    }

    public void check() {
        // This runs only when the stored code differs from the one captured in the constructor,
        // and nothing happens when no listener was given.
        if (!currentLanguage.equals(getLanguage(context))) {
            if (listener != null) listener.onLanguageChanged();
        }
    }

    /**
     * Returns the code captured at construction, which can be older than the one now stored.
     */
    public String getLanguage() {
        return currentLanguage;
    }

    public void load() {
        load(context);
    }

    public interface ChangeListener {
        void onLanguageChanged();
    }
}
