package com.renneza.ishredder.activity.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.gson.Gson;

import app.brivotra.ui.BaseActivity;
import app.common.DelegateWrapper;
import app.settings.SettingsNavigationListener;
import app.wipe.WipeOption;
import app.wipe.WipePresets;

import com.projectstar.ishredder.android.standard.R;

/**
 * The settings hub: account, purchases, general, erasure, reports, subscription and support.
 */
public class Settings extends BaseActivity {
    public static int requestCode = 0;
    public static int L = 0;
    public static int currentMode = 0;
    /** Percent of the free space that a free-space erase fills at most, unless set otherwise. */
    public static final int FREE_SPACE_LIMIT = 100;

    /**
     * The erase method chosen as default in the erasure settings, or null when none is set. A
     * stored method is handed back as the matching preset, so it erases like the one chosen.
     */
    public static WipeOption getDefaultMethod(Context context) {
        try {
            String json = ((SharedPreferences) new DelegateWrapper(context, null).target).getString("ishredder_default_method", null);
            if (json == null || json.isEmpty()) {
                return null;
            }
            WipeOption stored = new Gson().fromJson(json, WipeOption.class);
            if (stored == null) {
                return null;
            }
            for (WipeOption preset : WipePresets.presets) {
                if (preset.algorithm == stored.algorithm) {
                    return preset;
                }
            }
            return stored;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        applyInsetsWithInitialPadding(findViewById(android.R.id.content));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.settings);
        }
        findViewById(R.id.settingsAccount).setOnClickListener(new SettingsNavigationListener(this, 0));
        findViewById(R.id.settingsInApp).setOnClickListener(new SettingsNavigationListener(this, 1));
        findViewById(R.id.settingsGeneral).setOnClickListener(new SettingsNavigationListener(this, 2));
        findViewById(R.id.settingsErasure).setOnClickListener(new SettingsNavigationListener(this, 3));
        findViewById(R.id.settingsReport).setOnClickListener(new SettingsNavigationListener(this, 4));
        findViewById(R.id.settingsManage).setOnClickListener(new SettingsNavigationListener(this, 5));
        findViewById(R.id.settingsSupport).setOnClickListener(new SettingsNavigationListener(this, 6));
    }
}
