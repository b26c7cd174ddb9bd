/*
 * Handles page events for the browser activity's WebView. When a page finishes, it hides the
 * progress bar and refreshes the title and controls. On host-lookup or connect failures it swaps
 * in a bundled placeholder page. Before any navigation, BrowserActivity.handleUrl gets the first
 * chance to claim the link.
 */
package com.lorremex.android.activities;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorremex.android.libs.DebugLog;

class BrowserWebViewClient extends WebViewClient {
    final BrowserActivity activity;

    BrowserWebViewClient(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressBar.setVisibility(View.GONE);
        if (view != null) {
            activity.updateTitle(view.getTitle());
            activity.updateControls();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (errorCode == ERROR_HOST_LOOKUP || errorCode == ERROR_CONNECT) {
            try {
                // Cleared before the placeholder loads; other error codes leave both the failed
                // page and this flag untouched.
                activity.pageLoaded = false;
                view.loadUrl("file:///android_asset/www/placeholder.html");
            } catch (Exception e) {
                DebugLog.debug("Error:", e);
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!BrowserActivity.handleUrl(activity, url)) {
            view.loadUrl(url);
            activity.updateControls();
        }
        // Always returns true, so every navigation is either claimed by handleUrl or loaded
        // explicitly above, never by the WebView's default handling.
        return true;
    }
}
