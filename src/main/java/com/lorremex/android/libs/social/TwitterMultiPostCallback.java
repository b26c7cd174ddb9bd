/*
 * After a Twitter login succeeds, reads the active session and sends its token, secret and user id
 * as a JSON object to the page's "callback" function. The original params are parsed only at that
 * point.
 */
package com.lorremex.android.libs.social;

import com.lorremex.android.libs.Callback;
import com.lorremex.android.libs.JsonHelper;
import com.twitter.sdk.android.core.TwitterSession;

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
        // Assumes a session exists once login succeeds. A null session would fail on getAuthToken.
        TwitterSession session = TwitterHelper.getSession();
        JsonHelper result = JsonHelper.createObject();
        result.put("token", session.getAuthToken().token);
        result.put("secret", session.getAuthToken().secret);
        result.put("userId", session.getUserId());
        bridge.sendToWebView(params.getString("callback"), result.toString(), null);
    }
}
