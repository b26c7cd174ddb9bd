/*
 * On success, passes the params' callback value to JsBridge.sendToWebView with null for both other
 * arguments; onError does nothing, so a failure sends the web view no reply.
 */
package com.lorremex.android.libs.social;

import com.lorremex.android.libs.Callback;
import com.lorremex.android.libs.JsonHelper;

class ShareFacebookCallback implements Callback<Void> {
    final JsBridge bridge;
    final JsonHelper params;

    ShareFacebookCallback(JsBridge bridge, JsonHelper params) {
        this.bridge = bridge;
        this.params = params;
    }

    @Override
    public void onError(Error error) {
    }

    @Override
    public void onSuccess(Void response) {
        bridge.sendToWebView(params.getString("callback"), null, null);
    }
}
