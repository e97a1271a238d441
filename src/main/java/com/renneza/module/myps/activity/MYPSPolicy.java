/*
 * Shows one of two bundled HTML pages in a web view, chosen by the intent's integer extra "view".
 * A value of 0, which is also the default when the extra is missing, gives the terms page and
 * title; any other value gives the privacy page and title. The chosen value is kept in a static
 * field, so it outlives this activity instance.
 */
package com.renneza.module.myps.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.projectstar.ishredder.android.standard.R;

import app.brivotra.ui.BaseActivity;
import app.brivotra.ui.ExternalLinkWebClient;
import app.brivotra.ui.ItemLongClickListener;

/**
 * Shows the terms of use (extra "view" 0) or the privacy statement (view 1) of the account. Links
 * open outside the app.
 */
public class MYPSPolicy extends BaseActivity {
    /** The page last shown: 0 terms of use, 1 privacy statement. */
    public static int mode;

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myps_activity_policy);
        applyInsetsWithInitialPadding(findViewById(android.R.id.content));
        // A missing extra reads as 0, so the terms page is what opens by default.
        mode = getIntent().getIntExtra("view", 0);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(mode == 0 ? R.string.myps_terms_of_use : R.string.myps_privacy_statement);
        }

        this.webView = findViewById(R.id.policyWebView);
        this.webView.setOnLongClickListener(new ItemLongClickListener(0));
        // Keeps only the low 24 bits of the accent colour and drops alpha, so an accent of
        // 0xFF3366CC becomes "#3366CC" for the link client.
        String linkColor = String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(this, R.color.colorAccent));
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new ExternalLinkWebClient(this, linkColor, this));
        // Uses the same mode test as the title, so the page and the title always match.
        this.webView.loadUrl(mode == 0 ? "file:///android_asset/terms.html" : "file:///android_asset/privacy.html");
    }
}
