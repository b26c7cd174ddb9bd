/*
 * Reports the result of a Facebook login back to the page. On success it sends the token and user
 * id as a JSON object to the function named by "success". On failure it sends an object with the
 * error message, if there is one, to the function named by "error".
 */
package com.lorremex.android.libs.social;

import com.facebook.AccessToken;
import com.lorremex.android.libs.Callback;
import com.lorremex.android.libs.JsonHelper;

import java.util.HashMap;

import org.json.JSONObject;

class FacebookConnectCallback implements Callback<com.facebook.AccessToken> {
    final JsBridge bridge;
    final JsonHelper params;

    FacebookConnectCallback(JsBridge bridge, JsonHelper params) {
        this.bridge = bridge;
        this.params = params;
    }

    @Override
    public void onSuccess(AccessToken accessToken) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", accessToken.getToken());
        map.put("userId", accessToken.getUserId());
        JSONObject result = new JSONObject(map);
        bridge.sendToWebView(params.getString("success"), result.toString(), null);
    }

    @Override
    public void onError(Error error) {
        HashMap<String, String> map = new HashMap<>();
        // With a null error or null message the page receives {}.
        if (error != null && error.getMessage() != null) {
            map.put("message", error.getMessage());
        }
        JSONObject result = new JSONObject(map);
        bridge.sendToWebView(params.getString("error"), result.toString(), null);
    }
}
