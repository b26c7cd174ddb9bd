/*
 * Tells the page that changing location tracking failed, calling its "error" function with
 * {"noAlert": true}. Success sends nothing back.
 */
package com.lorremex.android.libs.social;

import com.lorremex.android.libs.Callback;
import com.lorremex.android.libs.JsonHelper;

class GeolocationCallback implements Callback<Void> {
    final JsBridge bridge;
    final JsonHelper params;

    GeolocationCallback(JsBridge bridge, JsonHelper params) {
        this.bridge = bridge;
        this.params = params;
    }

    @Override
    public void onError(Error error) {
        bridge.sendToWebView(params.getString("error"), "{ \"noAlert\": true }", null);
    }

    @Override
    public void onSuccess(Void aVoid) {
    }
}
