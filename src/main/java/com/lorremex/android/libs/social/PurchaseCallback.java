/*
 * Relays a purchase API response to the page. The response text is passed unchanged as the
 * argument to the "success" or "error" function.
 */
package com.lorremex.android.libs.social;

import com.lorremex.android.libs.ApiCallback;
import com.lorremex.android.libs.JsonHelper;

class PurchaseCallback extends ApiCallback {
    final JsBridge bridge;
    final JsonHelper params;

    PurchaseCallback(JsBridge bridge, JsonHelper params) {
        this.bridge = bridge;
        this.params = params;
    }

    @Override
    public void onResponse(String s) {
        // The text s is inserted directly as JavaScript, so it should be JSON or another valid
        // expression.
        bridge.sendToWebView(params.getString("success"), s, null);
    }

    @Override
    public void onError(String s) {
        bridge.sendToWebView(params.getString("error"), s, null);
    }
}
