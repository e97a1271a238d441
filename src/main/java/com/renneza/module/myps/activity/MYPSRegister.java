/*
 * Builds the registration form. It finds the five text fields, wires each eye icon to one password
 * field, and hands all five fields to the register button's click listener. The register button
 * starts disabled and dimmed, and the terms checkbox's change listener is the code that can turn
 * it on. The terms sentence gets two clickable spans, and the marketing text and the area around
 * the terms box get their own click listeners.
 */
package com.renneza.module.myps.activity;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.projectstar.ishredder.android.standard.R;

import app.brivotra.ui.BaseActivity;
import app.brivotra.ui.CheckBoxClickListener;
import app.brivotra.ui.CheckChangeListener;
import app.brivotra.ui.PasswordToggleListener;
import app.brivotra.ui.PolicyLinkSpan;
import app.brivotra.ui.RegisterClickListener;
import app.fileselector.ViewClickListener;
import util.AppSettingsUtil;

/**
 * Account registration: name, e-mail, password twice, the terms box (which enables the register
 * button) and the marketing box.
 */
public class MYPSRegister extends BaseActivity {
    /**
     * Request code other screens can use when starting this one for a result.
     */
    public static final int REQUEST_CODE = 3002;

    public ImageView firstPasswordToggle;
    public ImageView secondPasswordToggle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myps_activity_register);
        applyInsetsWithInitialPadding(findViewById(android.R.id.content));
        AppSettingsUtil.setupActionBar(this, getString(R.string.myps_register), true);

        EditText firstName = findViewById(R.id.registerFirstName);
        EditText lastName = findViewById(R.id.registerLastName);
        EditText email = findViewById(R.id.registerEmail);
        EditText password = findViewById(R.id.registerPassword);
        EditText confirmPassword = findViewById(R.id.registerPasswordConfirm);
        this.firstPasswordToggle = findViewById(R.id.passView);
        this.secondPasswordToggle = findViewById(R.id.passConfirmView);
        // Each toggle gets its own field and index, 0 for the password and 1 for the confirmation,
        // so each icon acts on exactly one field.
        this.firstPasswordToggle.setOnClickListener(new PasswordToggleListener(this, password, 0));
        this.secondPasswordToggle.setOnClickListener(new PasswordToggleListener(this, confirmPassword, 1));

        // The register button stays off until the terms are accepted.
        AppCompatCheckBox terms = findViewById(R.id.checkboxTerms);
        terms.setOnCheckedChangeListener(new CheckChangeListener(2, this));
        // The surrounding area gets a listener that holds the checkbox itself, so a tap there is
        // tied to that box.
        findViewById(R.id.checkboxTermsArea).setOnClickListener(new CheckBoxClickListener(terms, 1));
        // Phrases and spans are paired by array position: the terms-of-use phrase gets the span
        // built with 0 and the privacy phrase the span built with 1.
        AppSettingsUtil.setClickableText(this, (TextView) findViewById(R.id.checkboxTermsText), getString(R.string.myps_register_accept),
                new String[]{getString(R.string.myps_terms_of_use), getString(R.string.myps_privacy_statement)},
                new ClickableSpan[]{new PolicyLinkSpan(this, 0), new PolicyLinkSpan(this, 1)});
        findViewById(R.id.checkboxMarketingText).setOnClickListener(new ViewClickListener(5, this));
        // A disabled view fires no clicks, so the listener set below can't run until accepting the
        // terms enables the button. Until then it is also drawn at 60% opacity.
        findViewById(R.id.register).setEnabled(false);
        findViewById(R.id.register).setAlpha(0.6f);
        findViewById(R.id.register).setOnClickListener(new RegisterClickListener(this, firstName, lastName, email, password, confirmPassword));
    }

    /**
     * Closes the registration screen, with the closing transition when animate is set.
     */
    public final void finishActivity(boolean animate) {
        // Public so code holding this activity can close it; the flag is passed unchanged to
        // closeWithAnimation.
        closeWithAnimation(animate);
    }
}
