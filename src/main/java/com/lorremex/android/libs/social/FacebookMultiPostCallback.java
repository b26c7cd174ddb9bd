/*
 * Runs after publish permissions are granted, then fetches the user's pages and hands them to a
 * FacebookPostCallback. The raw jsonParams text is kept unparsed until that later step needs it.
 */
package com.lorremex.android.libs.social;

import com.facebook.AccessToken;
import com.lorremex.android.libs.Callback;

class FacebookMultiPostCallback implements Callback<com.facebook.AccessToken> {
    final JsBridge bridge;
    final String args;

    FacebookMultiPostCallback(JsBridge bridge, String args) {
        this.bridge = bridge;
        this.args = args;
    }

    @Override
    public void onSuccess(AccessToken accessToken) {
        FacebookLogin.fetchPages(bridge.activity, new FacebookPostCallback(this));
    }

    @Override
    public void onError(Error error) {
    }
}
