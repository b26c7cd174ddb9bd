/*
 * Web view screen for the URL passed as INTENT_URL. onCreate wires the title, progress bar and
 * buttons to helper listeners and clients, then loads the URL. Those helpers call back into the
 * package-private methods here to update the title and controls, go back, refresh or close.
 * handleUrl decides which links leave the app.
 */
package com.lorremex.android.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorremex.android.libs.DebugLog;
import com.lorremex.oxmo_puccino.R;

/**
 * In-app browser for web pages opened from the page (INTENT_URL) and for the links followed in
 * it. Its controls: the action button goes back in the history, refresh, close.
 */
public class BrowserActivity extends Activity {
    ProgressBar progressBar;
    WebView webView;
    TextView titleView;
    Button actionButton;
    /** False while the placeholder page stands in for a page that could not be reached. */
    boolean pageLoaded;
    private String url;

    /**
     * Opens what the browser does not show itself (any scheme but http and https, such as mailto:,
     * tel: or market:) with the app the system picks.
     *
     * @return true if the url was handled here, false if the browser should load it
     */
    public static boolean handleUrl(Activity activity, String url) {
        // A URL without a scheme also goes to the system, because only http and https are left to
        // the web view.
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            // When no app accepts the URL it is only logged, and true is still returned, so the
            // web view doesn't load it either.
            DebugLog.debug("No application opens " + url, e);
        }
        return true;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser);
        progressBar = (ProgressBar) findViewById(R.id.browserProgress);
        titleView = (TextView) findViewById(R.id.browserTitle);
        actionButton = (Button) findViewById(R.id.browserAction);
        webView = (WebView) findViewById(R.id.browserWebView);
        actionButton.setOnClickListener(new BrowserActionClickListener(this));
        findViewById(R.id.browserRefresh).setOnClickListener(new BrowserRefreshClickListener(this));
        findViewById(R.id.browserClose).setOnClickListener(new BrowserCloseClickListener(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new BrowserWebViewClient(this));
        webView.setWebChromeClient(new BrowserChromeClient(this));
        url = getIntent().getStringExtra("INTENT_URL");
        load();
    }

    private void load() {
        // Marked as loaded before each load; refresh reloads only while the flag holds and
        // otherwise requests the url again.
        pageLoaded = true;
        webView.loadUrl(url);
        updateControls();
    }

    void updateTitle(String title) {
        titleView.setText(title);
    }

    /**
     * The action (back) is enabled only when there is a page to go back to.
     */
    void updateControls() {
        actionButton.setEnabled(webView.canGoBack());
    }

    void performAction() {
        if (webView.canGoBack()) {
            webView.goBack();
        }
        // Controls are recomputed after going back, so the button is disabled once the start of
        // the history is reached.
        updateControls();
    }

    void close() {
        finish();
    }

    /**
     * Reloads the page; while the placeholder is shown, tries the browser's url again.
     */
    void refresh() {
        if (pageLoaded) {
            webView.reload();
        } else {
            // Reloading would only show the placeholder again, so the stored url is requested
            // anew.
            load();
        }
    }
}
