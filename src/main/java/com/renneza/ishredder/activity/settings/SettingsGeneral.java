/*
 * Redirects to ActivityAuthentication with activity 1 when a non-blank "build" string is stored
 * and auth_key is not 0. Otherwise it builds three rows. The report-files switch writes its
 * preference on each change. The auth switch is enabled only with a licence, and its row and
 * switch use GeneralSettingsClickListener modes 1 and 2. The language row opens a list built from
 * a MixedListAdapter of seven LanguageOption entries. onResume brings the auth switch in line with
 * the stored string each time the screen returns to the front.
 */
package com.renneza.ishredder.activity.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CompoundButton;

import com.google.android.material.switchmaterial.SwitchMaterial;

import app.brivotra.ui.BaseActivity;
import app.common.DelegateWrapper;
import app.language.LanguageOption;
import app.locale.AppLocaleState;
import app.license.LicenseActivity;
import app.settings.GeneralSettingsClickListener;
import app.settings.TouchMoveListener;
import app.support.MixedListAdapter;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.activity.ActivityAuthentication;

import java.util.Locale;

/**
 * General settings: file names in reports, the PIN lock (licensed) and the language.
 */
public class SettingsGeneral extends BaseActivity {
    public static int requestCode = 0;

    public SwitchMaterial toggleSwitch;
    public SwitchMaterial authSwitch;
    public boolean hasLicense;
    public boolean manageMode;
    public DelegateWrapper preferences;
    public MixedListAdapter languageAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new DelegateWrapper(this, null);
        String pin = ((SharedPreferences) preferences.target).getString("build", null);
        // The same lock test as Home. A missing auth_key reads as -1, and only 0 skips the
        // redirect.
        if (pin != null && !pin.trim().isEmpty() && getIntent().getIntExtra("auth_key", -1) != 0) {
            startActivity(new Intent(this, ActivityAuthentication.class).putExtra("auth_key", 2).putExtra("activity", 1));
            // Clearing the task keeps Back from landing on a settings screen that was opened
            // before the lock.
            finishAffinity();
            return;
        }
        setContentView(R.layout.activity_settings_general);
        applyInsetsWithInitialPadding(findViewById(android.R.id.content));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.settings_general);
        }
        // Stored as a static, so the application context is used, since it outlives this activity.
        AppLocaleState.context = getApplicationContext();
        manageMode = getIntent().getBooleanExtra("manageMode", false);
        hasLicense = LicenseActivity.isLicensingEnabled(this);

        toggleSwitch = findViewById(R.id.switchReportFiles);
        // Defaults to true when the key was never written.
        toggleSwitch.setChecked(((SharedPreferences) preferences.target).getBoolean("report_files_allowed", true));
        toggleSwitch.setOnTouchListener(new TouchMoveListener(0));
        // Attached after setChecked, so filling in the stored value does not write it straight
        // back. Every later toggle, from the user or from code, is written at once.
        toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.putBoolean2("report_files_allowed", isChecked);
            }
        });
        // A tap on the row is handed to the listener with mode 0, not to the switch directly.
        findViewById(R.id.rowReportFiles).setOnClickListener(new GeneralSettingsClickListener(this, 0));

        // The PIN lock is a licensed feature: without a licence the row leads to the purchases.
        authSwitch = findViewById(R.id.switchAuth);
        // Without a licence only the switch is disabled. The row, with mode 1, stays clickable,
        // and its own click mode 2 is never reached while disabled.
        authSwitch.setEnabled(hasLicense);
        authSwitch.setOnTouchListener(new TouchMoveListener(1));
        authSwitch.setOnClickListener(new GeneralSettingsClickListener(this, 2));
        findViewById(R.id.rowAuth).setOnClickListener(new GeneralSettingsClickListener(this, 1));

        // Seven entries. Spanish, Russian and Serbian are built from language codes because Locale
        // has no constants for them, and Serbia's flag comes from mipmap, not drawable.
        languageAdapter = new MixedListAdapter(this, new LanguageOption[]{
                new LanguageOption(Locale.ENGLISH, R.drawable.flag_en),
                new LanguageOption(Locale.GERMAN, R.drawable.flag_de),
                new LanguageOption(Locale.FRENCH, R.drawable.flag_fr),
                new LanguageOption(Locale.ITALIAN, R.drawable.flag_it),
                new LanguageOption(new Locale("es"), R.drawable.flag_es),
                new LanguageOption(new Locale("ru"), R.drawable.flag_ru),
                new LanguageOption(new Locale("sr"), R.mipmap.ic_serbia)});
        findViewById(R.id.rowLanguage).setOnClickListener(new GeneralSettingsClickListener(this, 3));
    }

    @Override
    public void onResume() {
        super.onResume();
        // authSwitch stays null when onCreate returned at the lock redirect. Reading on each
        // resume shows what the PIN screen stored once the user comes back from it.
        if (authSwitch != null) {
            // The switch shows whether a PIN is stored; the PIN screen sets or removes it.
            authSwitch.setChecked(((SharedPreferences) preferences.target).getString("build", null) != null);
        }
    }
}
