/*
 * Shows one of two bundled HTML pages in a WebView with JavaScript on, and passes its link
 * handling and the accent colour, as a hex string, to ExternalLinkWebClient.
 */
package com.renneza.ishredder.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import app.brivotra.ui.BaseActivity;
import app.brivotra.ui.ExternalLinkWebClient;

import com.projectstar.ishredder.android.standard.R;

/**
 * Shows the terms of use (extra "view" 0) or the privacy policy (any other view) from the app's
 * assets. Links open outside the app.
 */
public class ActivityTerms extends BaseActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        applyInsetsWithInitialPadding(findViewById(android.R.id.content));

        // A missing extra reads as 0, so opening this screen without one shows the terms.
        boolean terms = getIntent().getIntExtra("view", 0) == 0;
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(terms ? R.string.terms_of_use : R.string.privacy_policy);
        }

        webView = findViewById(R.id.webView);
        // Masking drops the alpha byte and %06X prints six upper-case hex digits, so 0xFF2196F3
        // becomes "#2196F3".
        String linkColor = String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(this, R.color.colorAccent));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new ExternalLinkWebClient(webView, linkColor, this));
        webView.loadUrl(terms ? "file:///android_asset/terms.html" : "file:///android_asset/privacy.html");
    }
}
