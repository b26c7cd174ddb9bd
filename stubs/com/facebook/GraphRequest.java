/*
 * Stand-in for the Facebook SDK's graph request and the graph itself. The graph holds the pages the
 * user manages (a test adds them with addPage, each with an access token issued here) and answers
 * "/me/accounts" with {"data": [{"id", "name", "access_token"}, ...]} for a signed-in token; any
 * other path or no token gets {"error": {"message"}}. The answer reaches the callback on the main
 * looper.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    /** The graph request callback: receives the response. */
    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private static final JSONArray pages = new JSONArray();

    private final AccessToken token;
    private final String path;
    private final Callback callback;

    /**
     * Parameters and method are dropped here; the SDK sends them with the request.
     */
    public GraphRequest(AccessToken token, String path, Bundle parameters, HttpMethod method, Callback callback) {
        this.token = token;
        this.path = path;
        this.callback = callback;
    }

    /** Adds a page the signed-in user manages; returns the page's access token. */
    public static String addPage(String id, String name) throws JSONException {
        String pageToken = "page-" + UUID.randomUUID();
        pages.put(new JSONObject().put("id", id).put("name", name).put("access_token", pageToken));
        return pageToken;
    }

    /** Sends the request; the answer comes on the main looper. */
    public void executeAsync() {
        final JSONObject answer = new JSONObject();
        try {
            if (token != null && "/me/accounts".equals(path)) {
                answer.put("data", new JSONArray(pages.toString()));
            } else {
                answer.put("error", new JSONObject().put("message", "unknown path or no token: " + path));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(new GraphResponse(answer));
            }
        });
    }
}
