/*
 * Reports a receipt check to the page. Success calls the "success" function with no arguments.
 * Failure calls "error" with {"subscription": message}, or with no arguments when the error is
 * null.
 */
package com.lorremex.android.libs.social;

import com.lorremex.android.libs.Callback;
import com.lorremex.android.libs.JsonHelper;

class ReceiptCallback implements Callback<Void> {
    final JsBridge bridge;
    final JsonHelper params;

    ReceiptCallback(JsBridge bridge, JsonHelper params) {
        this.bridge = bridge;
        this.params = params;
    }

    @Override
    public void onError(Error error) {
        String result = null;
        if (error != null) {
            JsonHelper subscription = JsonHelper.createObject();
            subscription.put("subscription", error.getMessage());
            result = subscription.toString();
        }
        bridge.sendToWebView(params.getString("error"), result, null);
    }

    @Override
    public void onSuccess(Void response) {
        bridge.sendToWebView(params.getString("success"), null, null);
    }
}
