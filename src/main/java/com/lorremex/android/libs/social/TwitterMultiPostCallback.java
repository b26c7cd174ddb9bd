package com.lorremex.android.libs.social;

import com.lorremex.android.libs.Callback;
import com.lorremex.android.libs.JsonHelper;
import com.twitter.sdk.android.core.TwitterAuthToken;

class TwitterMultiPostCallback implements Callback<Void> {
    final JsBridge bridge;
    final String args;

    TwitterMultiPostCallback(JsBridge bridge, String args) {
        this.bridge = bridge;
        this.args = args;
    }

    @Override
    public void onError(Error error) {
    }

    @Override
    public void onSuccess(Void response) {
        JsonHelper params = JsonHelper.parse(args);
        com.twitter.sdk.android.core.ag session = TwitterHelper.getSession();
        JsonHelper result = JsonHelper.createObject();
        result.put("token", ((TwitterAuthToken) session.a()).b);
        result.put("secret", ((TwitterAuthToken) session.a()).c);
        result.put("userId", session.c());
        bridge.sendToWebView(params.getString("callback"), result.toString(), null);
    }
}
