/*
 * Builds the support settings screen: it loads the layout, pads the content view for window insets
 * and sets the action bar's up button and title. It then gives each of six rows its own
 * SupportClickListener, which receives this activity and an index from 0 to 5.
 */
package com.renneza.ishredder.activity.settings;

import android.content.Intent;
import android.os.Bundle;

import app.brivotra.ui.BaseActivity;
import app.settings.SupportClickListener;

import com.projectstar.ishredder.android.standard.R;

/**
 * Support: FAQ, the social pages, sharing the app, the terms and the privacy policy.
 */
public class SettingsSupport extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_support);
        // Runs after setContentView, so the content view already exists when the inset padding is
        // applied.
        applyInsetsWithInitialPadding(findViewById(android.R.id.content));
        // Some themes have no action bar, so both calls on it are guarded by this check.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.settings_support);
        }
        // The rows differ only in the index passed in, from 0 for the FAQ up to 5 for the privacy
        // policy.
        findViewById(R.id.supportFaq).setOnClickListener(new SupportClickListener(this, 0));
        findViewById(R.id.supportFacebook).setOnClickListener(new SupportClickListener(this, 1));
        findViewById(R.id.supportTwitter).setOnClickListener(new SupportClickListener(this, 2));
        findViewById(R.id.supportShare).setOnClickListener(new SupportClickListener(this, 3));
        findViewById(R.id.supportTerms).setOnClickListener(new SupportClickListener(this, 4));
        findViewById(R.id.supportPolicy).setOnClickListener(new SupportClickListener(this, 5));
    }

    /**
     * Public, so code outside the activity can start a screen with the base class's transition.
     */
    public final void openActivity(Intent intent) {
        startActivityWithTransition(intent);
    }
}
