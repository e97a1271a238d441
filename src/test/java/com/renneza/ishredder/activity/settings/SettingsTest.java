/*
 * Drives the settings hub and its sub-screens through their rows and dialogs, checking the intent
 * each row starts and the default shared preferences each change writes. The helpers idle the main
 * looper before reading the next started activity or the latest dialog, so posted click work has
 * run first. Licensing is simulated by writing the sku_list preference, and each screen is rebuilt
 * after such a write so that it starts with the new state. The language test sets the app locale
 * through LocaleManager and then applies it as a Robolectric qualifier, so that later screens load
 * German resources.
 */
package com.renneza.ishredder.activity.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.LocaleManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityAuthentication;
import com.renneza.ishredder.activity.Home;
import com.renneza.ishredder.activity.ActivityTerms;
import com.renneza.module.myps.activity.MYPSLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.language.LanguageOption;
import app.wipe.WipePresets;

/** The settings hub, general and erasure settings, the default method and support. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private static SharedPreferences prefs() {
        // Robolectric gives each test a new application, so these preferences start empty in every
        // test.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The store reported a PRO product as bought: the preference the billing code writes. */
    private static void licensed() {
        // commit() writes synchronously, so a screen built right after this call already sees the
        // product.
        prefs().edit().putString("sku_list", "com.renneza.ishredder.lifetime.pro").commit();
    }

    private static Intent next(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when nothing was started, and it takes the intent off the queue, so each
        // call sees the next start.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String started(Activity activity) {
        // Throws NullPointerException if the click started no activity.
        return next(activity).getComponent().getClassName();
    }

    private static Dialog shownDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails at once if the latest dialog was dismissed or none was shown.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
        settings.findViewById(R.id.settingsGeneral).performClick();
        assertEquals(SettingsGeneral.class.getName(), started(settings));
        settings.findViewById(R.id.settingsErasure).performClick();
        assertEquals(SettingsErasure.class.getName(), started(settings));
        settings.findViewById(R.id.settingsReport).performClick();
        assertEquals(SettingsReport.class.getName(), started(settings));
        settings.findViewById(R.id.settingsSupport).performClick();
        assertEquals(SettingsSupport.class.getName(), started(settings));
        settings.findViewById(R.id.settingsInApp).performClick();
        Intent inApp = next(settings);
        assertEquals(SettingsInApp.class.getName(), inApp.getComponent().getClassName());
        // The purchase row passes manageMode false, and the manage row below passes true, so both
        // open the same screen in different modes.
        assertFalse(inApp.getBooleanExtra("manageMode", false));
        settings.findViewById(R.id.settingsManage).performClick();
        assertTrue(next(settings).getBooleanExtra("manageMode", false));
        // No account session is stored: the account row leads to the login.
        settings.findViewById(R.id.settingsAccount).performClick();
        // The account row is expected to open the login screen because no session is stored.
        assertEquals(MYPSLogin.class.getName(), started(settings));
    }

    @Test
    public void generalSettingsStoreReportFilesAskForThePinAndSetTheLanguage() {
        SettingsGeneral general = Robolectric.buildActivity(SettingsGeneral.class).setup().get();
        SwitchMaterial reportFiles = general.findViewById(R.id.switchReportFiles);
        assertTrue(reportFiles.isChecked());
        general.findViewById(R.id.rowReportFiles).performClick();
        // The switch starts checked, so one click on its row stores false; the default of true
        // makes a missing key fail the check.
        assertFalse(prefs().getBoolean("report_files_allowed", true));

        // Unlicensed, the PIN row leads to the purchases and no PIN screen opens.
        general.findViewById(R.id.rowAuth).performClick();
        assertEquals(SettingsInApp.class.getName(), started(general));

        licensed();
        // Rebuilt after licensing so the new screen starts with the stored product.
        general = Robolectric.buildActivity(SettingsGeneral.class).setup().get();
        general.findViewById(R.id.rowAuth).performClick();
        Intent auth = next(general);
        assertEquals(ActivityAuthentication.class.getName(), auth.getComponent().getClassName());
        // auth_key 0 asks the authentication screen to set a PIN, and with a PIN stored the same
        // row sends 1 to remove it.
        assertEquals(0, auth.getIntExtra("auth_key", -1));
        // With a PIN stored, the switch shows it and the same row asks to remove it.
        prefs().edit().putString("build", "2468").commit();
        general = Robolectric.buildActivity(SettingsGeneral.class, new Intent().putExtra("auth_key", 0)).setup().get();
        assertTrue(((SwitchMaterial) general.findViewById(R.id.switchAuth)).isChecked());
        general.findViewById(R.id.rowAuth).performClick();
        assertEquals(1, next(general).getIntExtra("auth_key", -1));

        general.findViewById(R.id.rowLanguage).performClick();
        ListView languages = shownDialog().findViewById(R.id.mListView);
        // Scans the adapter for the German entry; the last match wins, and if there is none the
        // index stays -1 and getView below fails.
        int german = -1;
        for (int i = 0; i < general.languageAdapter.items.size(); i++) {
            if ("de".equals(((LanguageOption) general.languageAdapter.items.get(i)).locale.getLanguage())) {
                german = i;
            }
        }
        // performItemClick runs the list's item click listener as a tap on that row would.
        languages.performItemClick(languages.getAdapter().getView(german, null, languages), german, 0);
        LocaleManager locales = general.getSystemService(LocaleManager.class);
        // The chosen language must reach the system LocaleManager as the app's locale list, here
        // exactly "de".
        assertEquals("de", locales.getApplicationLocales().toLanguageTags());
        // The system applies the app's locales to its configuration; the screens then read German.
        RuntimeEnvironment.setQualifiers("+" + locales.getApplicationLocales().toLanguageTags());
        prefs().edit().remove("build").commit(); // no PIN to ask first
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // The exact German texts show that both Home and SettingsGeneral load their strings from
        // the new locale.
        assertEquals("Selektives Löschen", ((TextView) home.findViewById(R.id.homeSelective)).getText().toString());
        general = Robolectric.buildActivity(SettingsGeneral.class).setup().get();
        assertEquals("Allgemein", general.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void erasureSwitchesAndMaxSpaceStoreTheirPreferences() {
        SettingsErasure erasure = Robolectric.buildActivity(SettingsErasure.class).setup().get();
        // Clicks each of the five rows once, so each preference flips from its default: four go
        // from true to false and skip_search goes from false to true.
        int[] rows = {R.id.rowReportHistory, R.id.rowReportFiles, R.id.rowSkipSearch, R.id.rowHiddenFolders, R.id.rowThumbnails};
        for (int row : rows) {
            erasure.findViewById(row).performClick();
        }
        assertFalse(prefs().getBoolean("report_history", true));
        assertFalse(prefs().getBoolean("report_files_allowed", true));
        assertTrue(prefs().getBoolean("skip_search", false));
        assertFalse(prefs().getBoolean("display_hidden_folders", true));
        assertFalse(prefs().getBoolean("display_thumbnails", true));

        // The spinner's first entry is the stored value; picking "50%" (entry 5) stores 50.
        Spinner spinner = erasure.findViewById(R.id.spinnerMaxSpace);
        // Entry 5 of the spinner is the "50%" item, and the idle lets the selection listener run
        // before the check.
        spinner.setSelection(5);
        shadowOf(Looper.getMainLooper()).idle();
        // The default of 100 makes the check fail if nothing was written.
        assertEquals(50, prefs().getInt("max_free_space_progress", 100));

        // A reopened screen shows what was stored.
        erasure = Robolectric.buildActivity(SettingsErasure.class).setup().get();
        assertFalse(((SwitchMaterial) erasure.findViewById(R.id.switchReportHistory)).isChecked());
        assertTrue(((SwitchMaterial) erasure.findViewById(R.id.switchSkipSearch)).isChecked());
        // Both the switches and the spinner are expected to read back what was stored when the
        // screen is built again.
        assertEquals("50%", ((Spinner) erasure.findViewById(R.id.spinnerMaxSpace)).getSelectedItem());
    }

    @Test
    public void defaultMethodIsChosenFromTheListAndCleared() {
        // Unlicensed, the default-method row leads to the purchases.
        SettingsErasure erasure = Robolectric.buildActivity(SettingsErasure.class).setup().get();
        erasure.findViewById(R.id.rowDefaultMethod).performClick();
        // Without a licence, the row opens the purchase screen instead of the method list.
        assertEquals(SettingsInApp.class.getName(), started(erasure));

        licensed();
        erasure = Robolectric.buildActivity(SettingsErasure.class).setup().get();
        SwitchMaterial defaultSwitch = erasure.findViewById(R.id.switchDefaultMethod);
        TextView summary = erasure.findViewById(R.id.summaryDefaultMethod);
        erasure.findViewById(R.id.rowDefaultMethod).performClick();
        // The switch stays off while the list is only shown and no method is chosen.
        assertFalse(defaultSwitch.isChecked());
        ListView methods = shownDialog().findViewById(R.id.mListView);
        // Clicks the row view that the adapter builds, so the row's own click listener picks
        // preset 3.
        methods.getAdapter().getView(3, null, methods).performClick();

        // assertSame checks that the stored default resolves to the same preset object in
        // WipePresets.presets.
        assertSame(WipePresets.presets[3], Settings.getDefaultMethod(erasure));
        assertTrue(defaultSwitch.isChecked());
        String label = erasure.getString(WipePresets.presets[3].algorithm.labelRes);
        // The summary becomes the settings_desc_default_method_v2 format filled with the chosen
        // algorithm's label.
        assertEquals(erasure.getString(R.string.settings_desc_default_method_v2, label), summary.getText().toString());
        erasure = Robolectric.buildActivity(SettingsErasure.class).setup().get();
        defaultSwitch = erasure.findViewById(R.id.switchDefaultMethod);
        // The choice is stored, so a newly built screen also shows the switch on.
        assertTrue(defaultSwitch.isChecked());

        defaultSwitch.performClick();
        assertNull(Settings.getDefaultMethod(erasure));
        // Turning the switch off removes the preference key instead of storing an empty value.
        assertFalse(prefs().contains("ishredder_default_method"));
        assertEquals(erasure.getString(R.string.settings_desc_default_method),
                ((TextView) erasure.findViewById(R.id.summaryDefaultMethod)).getText().toString());
    }

    @Test
    public void supportOpensFaqSocialPagesShareAndTerms() {
        SettingsSupport support = Robolectric.buildActivity(SettingsSupport.class).setup().get();
        support.findViewById(R.id.supportFaq).performClick();
        Intent faq = next(support);
        assertEquals(Intent.ACTION_VIEW, faq.getAction());
        // The FAQ opens as an ACTION_VIEW link whose path ends in the English FAQ page.
        assertTrue(faq.getDataString().endsWith("/en/faq"));

        support.findViewById(R.id.supportShare).performClick();
        Intent chooser = next(support);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share row wraps an ACTION_SEND intent in a chooser, and the inner intent is read
        // from EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is expected to end with the store listing query for this package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + support.getPackageName()));

        support.findViewById(R.id.supportFacebook).performClick();
        // The social row starts nothing on its own; the page opens only after the dialog's
        // positive button is pressed.
        assertNull(next(support));
        shownDialog().findViewById(R.id.mButtonPos).performClick();
        assertEquals("https://www.facebook.com/vendorpage", next(support).getDataString());

        support.findViewById(R.id.supportTerms).performClick();
        Intent terms = next(support);
        assertEquals(ActivityTerms.class.getName(), terms.getComponent().getClassName());
        // Both rows open ActivityTerms, and the "view" extra picks the page: 0 for the terms and 1
        // for the policy.
        assertEquals(0, terms.getIntExtra("view", -1));
        support.findViewById(R.id.supportPolicy).performClick();
        assertEquals(1, next(support).getIntExtra("view", -1));
    }
}
