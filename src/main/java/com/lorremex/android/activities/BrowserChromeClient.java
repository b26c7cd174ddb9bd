/*
 * Drives the browser activity's progress bar from WebView load progress: it shows the bar while a
 * page is loading and hides it once progress reaches 100.
 */
package com.lorremex.android.activities;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class BrowserChromeClient extends WebChromeClient {
    final BrowserActivity activity;

    BrowserChromeClient(BrowserActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onProgressChanged(WebView view, int progress) {
        activity.progressBar.setProgress(progress);
        // Example: progress 99 keeps the bar VISIBLE and 100 switches it to GONE. setVisibility is
        // called only when the value actually changes.
        int visibility = progress < 100 ? View.VISIBLE : View.GONE;
        if (activity.progressBar.getVisibility() != visibility) {
            activity.progressBar.setVisibility(visibility);
        }
        super.onProgressChanged(view, progress);
    }
}
