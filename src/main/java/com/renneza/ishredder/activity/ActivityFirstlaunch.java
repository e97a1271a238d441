package com.renneza.ishredder.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.brivotra.ui.ActionClickListener;
import app.brivotra.ui.BaseActivity;
import app.brivotra.ui.CheckBoxClickListener;
import app.common.DelegateWrapper;
import app.listeners2.CheckedChangeHandler;
import app.listeners2.TermsLinkSpan;

import com.projectstar.ishredder.android.standard.R;
import com.renneza.ishredder.utility.view.MainButton;

/**
 * The launcher. On the first start the user accepts the terms and the privacy policy (both boxes);
 * once accepted, every later start goes straight on to Home.
 */
public class ActivityFirstlaunch extends BaseActivity {
    public static final int REQUEST_CODE = 1001;
    public static int FLAG = 0;

    public DelegateWrapper preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new DelegateWrapper(this, null);
        if (!((SharedPreferences) preferences.target).getBoolean("firstLaunch", true)) {
            startApp(false);
            return;
        }

        setContentView(R.layout.activity_firstlaunch);
        applyInsetsWithInitialPadding(findViewById(android.R.id.content));

        MainButton mainButton = findViewById(R.id.mainButton);
        AppCompatCheckBox termsBox = findViewById(R.id.termsCheckBox);
        AppCompatCheckBox policyBox = findViewById(R.id.policyCheckBox);

        // Slot 0 is the terms box, slot 1 the policy box; the button is enabled once both are set.
        boolean[] accepted = new boolean[2];
        termsBox.setOnCheckedChangeListener(new CheckedChangeHandler(accepted, mainButton, 0));
        policyBox.setOnCheckedChangeListener(new CheckedChangeHandler(accepted, mainButton, 1));
        findViewById(R.id.termsArea).setOnClickListener(new CheckBoxClickListener(termsBox, 2));
        findViewById(R.id.policyArea).setOnClickListener(new CheckBoxClickListener(policyBox, 3));

        setLinkText(findViewById(R.id.termsText), R.string.firstlaunch_accept_terms, R.string.terms_of_use, new TermsLinkSpan(this, 0));
        setLinkText(findViewById(R.id.policyText), R.string.firstlaunch_accept_policy, R.string.privacy_policy, new TermsLinkSpan(this, 1));

        mainButton.setEnabledState(false, false);
        mainButton.setOnClickListener(new ActionClickListener(this, mainButton, preferences, 2));
    }

    /**
     * Fills textView with the format text, whose %s is the link text; the link part opens span.
     */
    private void setLinkText(TextView textView, int formatRes, int linkRes, TermsLinkSpan span) {
        String link = getString(linkRes);
        String text = String.format(getString(formatRes), link);
        SpannableString spannable = new SpannableString(text);
        int start = text.indexOf(link);
        if (start >= 0) {
            spannable.setSpan(span, start, start + link.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Opens Home and closes the launcher; animate cross-fades into it.
     */
    public final void startApp(boolean animate) {
        startActivity(new Intent(this, Home.class));
        if (animate) {
            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        }
        finish();
    }
}
