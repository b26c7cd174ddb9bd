/*
 * Switches the web activity between the normal WebView and fullscreen content, such as video, that
 * the page asks to show. onShowCustomView hides the WebView, puts the supplied view in
 * customViewContainer and allows sensor rotation. onHideCustomView reverses each step and locks
 * portrait again. The activity's customView field marks which mode is active, and both methods
 * return early when already in the requested mode.
 */
package com.lorremex.android.activities;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebChromeClient;

class WebViewCustomViewClient extends WebChromeClient {
    final WebViewActivity activity;
    WebViewCustomViewClient(WebViewActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onHideCustomView() {
        super.onHideCustomView();
        if (activity.customView == null) {
            return;
        }
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.webView.setVisibility(View.VISIBLE);
        activity.customViewContainer.setVisibility(View.GONE);
        // Hide the custom view.
        activity.customView.setVisibility(View.GONE);
        // Remove the custom view from its container.
        activity.customViewContainer.removeView(activity.customView);
        // chromium callbacks are not notified
        if (activity.customViewCallback != null && !activity.customViewCallback.getClass().getName().contains(".chromium.")) {
            activity.customViewCallback.onCustomViewHidden();
        }
        // Cleared last, so a repeated hide call returns early at the check above.
        activity.customView = null;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second show while one is displayed is ignored, and its callback is never stored.
        if (activity.customView != null) {
            return;
        }
        activity.customView = view;
        activity.customViewCallback = callback;
        activity.webView.setVisibility(View.GONE);
        activity.customViewContainer.addView(view);
        activity.customViewContainer.setVisibility(View.VISIBLE);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }
}
