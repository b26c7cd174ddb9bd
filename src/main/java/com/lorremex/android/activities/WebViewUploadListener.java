/*
 * Forwards upload progress and newly queued uploads from the uploader to the page through
 * webViewBridge, which setupWebView creates after the uploader.
 */
package com.lorremex.android.activities;

import com.lorremex.android.libs.social.UploadCallback;
import com.lorremex.android.models.Upload;

class WebViewUploadListener implements UploadCallback {
    final WebViewActivity activity;

    WebViewUploadListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUploadUpdated(Upload upload) {
        activity.webViewBridge.onUploadProgress(upload);
    }

    @Override
    public void onUploadQueued(Upload upload) {
        activity.webViewBridge.onUploadAdded(upload);
    }
}
