/*
 * Applies the language chosen in the language dialog as the app's locale. Choosing the language
 * already reported as current does nothing. From API 33 the choice goes to the platform locale
 * service. On older versions it is written to AppLocaleState under its lock and applied from
 * there.
 */
package app.settings;

import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import app.language.LanguageOption;
import app.locale.AppLocaleState;
import app.locale.LocaleListHelper;
import app.locale.LocaleManagerHelper;
import app.localelist.LocaleListCompat;
import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.settings.SettingsGeneral;

import java.util.Objects;

public final class LanguageItemClickListener implements AdapterView.OnItemClickListener {
    public final SettingsGeneral settings;

    public LanguageItemClickListener(SettingsGeneral settings) {
        this.settings = settings;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        SettingsGeneral settings = this.settings;
        String languageCode = ((LanguageOption) settings.languageAdapter.items.get(position)).locale.getLanguage();
        // Only getLanguage() of the chosen locale is compared, so two entries that differ only by
        // region count as the same language.
        if (com.bumptech.glide.e_2.languageCode().equals(languageCode)) {
            return;
        }
        String text = String.format(settings.getString(R.string.logfile_language), ((LanguageOption) settings.languageAdapter.items.get(position)).locale.getDisplayName());
        LocaleListCompat listCompat = LocaleListCompat.forLanguageTags(languageCode);
        Objects.requireNonNull(listCompat);
        // From Android 13 (API 33) the list is handed to the platform locale manager as language
        // tags. If that manager object is null, nothing is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Object manager = AppLocaleState.getPlatformLocales();
            if (manager != null) {
                LocaleManagerHelper.setApplicationLocales(manager, LocaleListHelper.toLanguageTags(listCompat.impl.unwrap()));
                return;
            }
            return;
        }
        // An equal list needs no change, so the lock is never taken and locales are not applied
        // again.
        if (listCompat.equals(AppLocaleState.currentLocales)) return;
        // The list is stored and applied under one lock, so no other thread can swap
        // currentLocales between the write and the apply.
        synchronized (AppLocaleState.lock) {
            AppLocaleState.currentLocales = listCompat;
            AppLocaleState.applyLocales();
        }
    }
}
