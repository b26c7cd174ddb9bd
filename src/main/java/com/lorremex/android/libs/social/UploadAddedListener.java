/*
 * Sends an upload's JSON, built asynchronously by Upload.toJSON, to the callback name currently
 * stored on the bridge.
 */
package com.lorremex.android.libs.social;

import com.lorremex.android.libs.DoneListener;
import com.lorremex.android.libs.JsonHelper;

class UploadAddedListener implements DoneListener {
    final JsBridge bridge;

    UploadAddedListener(JsBridge bridge) {
        this.bridge = bridge;
    }

    public void sendResult(JsonHelper params) {
        // The name is read at send time, so a later library, photo or video call redirects uploads
        // still pending.
        bridge.sendToWebView(bridge.callbackName, params.toString(), null);
    }

    @Override
    public void done(Object arg) {
        sendResult((JsonHelper) arg);
    }

}
