package app.language;

import java.util.Locale;

/**
 * One entry of the language dialog: the locale and its flag drawable.
 */
public final class LanguageOption {
    public final Locale locale;
    public final int flag;

    public LanguageOption(Locale locale, int flag) {
        this.locale = locale;
        this.flag = flag;
    }
}
