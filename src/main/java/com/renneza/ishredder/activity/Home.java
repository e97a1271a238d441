/*
 * Before any layout, the screen checks the "build" string in the preferences. If it is non-blank,
 * it hands over to ActivityAuthentication with auth_key 2 and activity 0 and clears the task.
 * Otherwise it reads three licence flags into fields once per creation. It attaches the click
 * listeners, which differ only by their mode number, and sends touches on the swipe area to
 * TouchScrollListener. The gestureDetector field wraps HomeSwipeGestureListener. Finally it shows
 * the current tier's enum name.
 */
package com.renneza.ishredder.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.widget.TextView;

import app.brivotra.ui.BaseActivity;
import app.common.DelegateWrapper;
import app.license.LicenseActivity;
import app.listeners2.ErasingModeClickListener;
import app.listeners2.HomeClickListener;
import app.listeners2.HomeSwipeGestureListener;
import app.listeners2.TouchScrollListener;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.module.myps.LicenseManager;

/**
 * The home screen: selective or complete erasing, swipe left to start erasing, settings and the
 * account check. With a PIN set, it asks for it first unless it was opened by the PIN screen.
 */
public class Home extends BaseActivity {
    public boolean governmentAccount;
    public boolean licenseExpired;
    public boolean licensingEnabled;
    public View swipeButton;
    public GestureDetector gestureDetector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String pin = ((SharedPreferences) new DelegateWrapper(this, null).target).getString("build", null);
        // A missing extra reads as -1, so an ordinary start is always redirected while a value is
        // stored. A value made only of spaces counts as none.
        if (pin != null && !pin.trim().isEmpty() && getIntent().getIntExtra("auth_key", -1) != 0) {
            startActivity(new Intent(this, ActivityAuthentication.class).putExtra("auth_key", 2).putExtra("activity", 0));
            // finishAffinity closes this screen and those below it in the task, so Back cannot
            // reach an unlocked screen.
            finishAffinity();
            return;
        }

        setContentView(R.layout.activity_home);
        applyInsetsWithInitialPadding(findViewById(android.R.id.content));

        governmentAccount = LicenseManager.isGovernmentAccount(this);
        licenseExpired = LicenseManager.isLicenseExpired(this);
        licensingEnabled = LicenseActivity.isLicensingEnabled(this);

        swipeButton = findViewById(R.id.homeSelective);
        swipeButton.setOnClickListener(new ErasingModeClickListener(this, 0));
        findViewById(R.id.homeComplete).setOnClickListener(new ErasingModeClickListener(this, 1));
        findViewById(R.id.homeSettings).setOnClickListener(new HomeClickListener(this, 1));
        View account = findViewById(R.id.homeAccount);
        account.setOnClickListener(new HomeClickListener(this, 0));

        gestureDetector = new GestureDetector(this, new HomeSwipeGestureListener(this));
        // The swipe area gets a touch listener, while the two erase buttons only take clicks.
        findViewById(R.id.homeSwipeArea).setOnTouchListener(new TouchScrollListener(this, 0));

        TextView edition = findViewById(R.id.homeEdition);
        // name() gives the enum constant itself, for example PRO, not a translated label.
        edition.setText(LicenseActivity.getTier(this).name());
    }
}
