/*
 * Binds five preference-backed switches through bindSwitch with indexes 0, 2, 3, 4 and 5. Each
 * index goes to the switch's touch and click listeners and to the row relay. Index 1 is the
 * default-method switch, which is wired on its own: ActionClickListener with mode 5 on the switch,
 * and ErasureSwitchListener 1 and ItemLongClickListener 1 on its row. A spinner offers the
 * free-space percentage. initialized is set only after every listener is attached.
 */
package com.renneza.ishredder.activity.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.switchmaterial.SwitchMaterial;

import app.brivotra.ui.ActionClickListener;
import app.brivotra.ui.BaseActivity;
import app.brivotra.ui.ItemLongClickListener;
import app.common.DelegateWrapper;
import app.license.LicenseActivity;
import app.settings.ErasureSwitchListener;
import app.settings.MaxSpaceSelectionListener;
import app.settings.SwitchClickRelay;
import app.settings.TouchMoveListener;
import app.support.SpinnerAdapter;
import app.wipe.WipeOption;

import com.projectstar.ishredder.android.standard.R;

import java.util.ArrayList;

/**
 * Erasure settings: report history, default erase method (licensed), file names in reports, skip
 * the scan, hidden folders, thumbnails and the share of the free space a free-space erase fills.
 */
public class SettingsErasure extends BaseActivity {
    public static int requestCode = 0;
    public static int mode = 0;

    public boolean initialized;
    public boolean hasLicense;
    public boolean manageMode;
    public DelegateWrapper preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_erasure);
        applyInsetsWithInitialPadding(findViewById(android.R.id.content));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.settings_erasure);
        }
        preferences = new DelegateWrapper(this, null);
        SharedPreferences prefs = (SharedPreferences) preferences.target;
        manageMode = getIntent().getBooleanExtra("manageMode", false);
        hasLicense = LicenseActivity.isLicensingEnabled(this);

        // These defaults apply to keys never written: every switch starts on except skip_search.
        bindSwitch(R.id.rowReportHistory, R.id.switchReportHistory, 0, prefs.getBoolean("report_history", true));
        bindSwitch(R.id.rowReportFiles, R.id.switchReportFiles, 2, prefs.getBoolean("report_files_allowed", true));
        bindSwitch(R.id.rowSkipSearch, R.id.switchSkipSearch, 3, prefs.getBoolean("skip_search", false));
        bindSwitch(R.id.rowHiddenFolders, R.id.switchHiddenFolders, 4, prefs.getBoolean("display_hidden_folders", true));
        bindSwitch(R.id.rowThumbnails, R.id.switchThumbnails, 5, prefs.getBoolean("display_thumbnails", true));

        // The default method is a licensed feature: without a licence the row leads to the
        // purchases, and the switch itself stays disabled.
        SwitchMaterial defaultSwitch = findViewById(R.id.switchDefaultMethod);
        TextView summary = findViewById(R.id.summaryDefaultMethod);
        WipeOption defaultMethod = Settings.getDefaultMethod(this);
        // getDefaultMethod returns null for a missing, empty or unparsable value, so in each of
        // those cases the switch shows off.
        defaultSwitch.setChecked(defaultMethod != null);
        // With a method stored, its label fills the format's placeholder; without one, the plain
        // description is shown.
        summary.setText(defaultMethod != null
                ? String.format(getString(R.string.settings_desc_default_method_v2), getString(defaultMethod.algorithm.labelRes))
                : getString(R.string.settings_desc_default_method));
        // Only the switch is disabled. The row keeps its click listener, which is how an
        // unlicensed user reaches the purchases.
        defaultSwitch.setEnabled(hasLicense);
        defaultSwitch.setOnTouchListener(new TouchMoveListener(1));
        defaultSwitch.setOnClickListener(new ActionClickListener(this, defaultSwitch, summary, 5));
        findViewById(R.id.rowDefaultMethod).setOnClickListener(new ErasureSwitchListener(this, defaultSwitch, 1));
        findViewById(R.id.rowDefaultMethod).setOnLongClickListener(new ItemLongClickListener(1));

        // The first entry shows the stored value; picking another one replaces it.
        int maxProgress = prefs.getInt("max_free_space_progress", 100);
        ArrayList<String> values = new ArrayList<>();
        // Entry 0 is the stored value, so the spinner, which selects position 0 first, shows it
        // without searching. A stored 30 gives eleven entries: "30%", then "10%" through "100%",
        // with 30% listed twice.
        values.add(maxProgress + "%");
        for (int percent = 10; percent <= 100; percent += 10) {
            values.add(percent + "%");
        }
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(this, values);
        Spinner spinner = findViewById(R.id.spinnerMaxSpace);
        spinner.setAdapter(spinnerAdapter);
        // The listener gets the adapter so it can read the picked entry and, as the earlier
        // comment says, replace entry 0.
        spinner.setOnItemSelectedListener(new MaxSpaceSelectionListener(this, spinnerAdapter));

        // Set last, after every switch and the spinner have their listeners.
        initialized = true;
    }

    /**
     * One index ties together all three listeners of a row. A tap on the row goes through
     * SwitchClickRelay to the switch, and the initial setChecked runs before any listener is
     * attached.
     */
    private void bindSwitch(int rowId, int switchId, int index, boolean checked) {
        SwitchMaterial switchItem = findViewById(switchId);
        switchItem.setChecked(checked);
        switchItem.setOnTouchListener(new TouchMoveListener(index));
        switchItem.setOnClickListener(new ErasureSwitchListener(this, switchItem, index));
        findViewById(rowId).setOnClickListener(new SwitchClickRelay(switchItem, index));
    }
}
