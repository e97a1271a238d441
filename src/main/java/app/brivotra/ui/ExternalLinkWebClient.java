/*
 * Keeps WebView links out of the WebView. Any URL the page tries to load is handed to an
 * ACTION_VIEW intent, and after each page loads, a script recolors every anchor with linkColor.
 * Mode 0 serves MYPSPolicy, which starts the intent and whose own webView receives the script.
 * Mode 1 serves ActivityTerms and injects into the WebView given at construction. The webView and
 * host fields hold different types per mode, so each branch casts them to match.
 */
package app.brivotra.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import com.renneza.ishredder.activity.ActivityTerms;
import com.renneza.module.myps.activity.MYPSPolicy;

public final class ExternalLinkWebClient extends WebViewClient {
    public final int mode;
    public final KeyEvent.Callback webView;
    public final String linkColor;
    public final AppCompatActivity host;

    public ExternalLinkWebClient(MYPSPolicy host, String linkColor, MYPSPolicy policy) {
        super();
        this.mode = 0;
        this.host = host;
        this.linkColor = linkColor;
        this.webView = policy;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        int mode = this.mode;
        AppCompatActivity host = this.host;
        switch (mode) {
            case 0:
                try {
                    MYPSPolicy policy = (MYPSPolicy) this.webView;
                    policy.startActivity(new Intent("android.intent.action.VIEW", webResourceRequest.getUrl()));
                    return true;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    return true;
                }
            default:
                try {
                    Intent intent = new Intent("android.intent.action.VIEW", webResourceRequest.getUrl());
                    ActivityTerms activityTerms = (ActivityTerms) host;
                    activityTerms.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    return true;
                }
        }
    }

    /**
     * Mode 1 constructor. The passed WebView is the script target and the ActivityTerms is the
     * host.
     */
    public ExternalLinkWebClient(WebView webView, String linkColor, ActivityTerms activityTerms) {
        super();
        this.mode = 1;
        this.webView = webView;
        this.linkColor = linkColor;
        this.host = activityTerms;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        switch (this.mode) {
            case 0:
                // linkColor is pasted between single quotes as-is, so it is expected to be a plain
                // CSS color value such as #336699 with no quote character. The loop colors every a
                // element found when the page finishes.
                StringBuilder policyScript = new StringBuilder("javascript:(function() {var elements = document.getElementsByTagName('a');for (var i = 0; i < elements.length; i++) {elements[i].style.color = '");
                MYPSPolicy policy = (MYPSPolicy) this.host;
                policyScript.append(this.linkColor);
                policyScript.append("';}})()");
                // Runs against the policy's own webView rather than the callback's webView
                // parameter; the result callback is null.
                policy.webView.evaluateJavascript(policyScript.toString(), null);
                super.onPageFinished(webView, url);
                return;
            default:
                StringBuilder termsScript = new StringBuilder("javascript:(function() {var elements = document.getElementsByTagName('a');for (var i = 0; i < elements.length; i++) {elements[i].style.color = '");
                // In mode 1 the target is the WebView stored at construction.
                WebView targetView = (WebView) this.webView;
                termsScript.append(this.linkColor);
                termsScript.append("';}})()");
                targetView.evaluateJavascript(termsScript.toString(), null);
                super.onPageFinished(webView, url);
                return;
        }
    }
}
