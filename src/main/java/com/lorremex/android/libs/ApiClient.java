/*
 * Builds app API requests and hands them to RequestTask. Each public call joins a base URL and a
 * path from string resources, then adds a JSON or form body. The private senders check
 * connectivity first, so no task is started while offline. The access token stored here is read by
 * RequestTask while it builds its headers, so it must be set before a request is created for the
 * request to carry it.
 */
package com.lorremex.android.libs;

import android.content.Context;
import android.location.Location;

import com.lorremex.oxmo_puccino.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class ApiClient {
    /**
     * Package-visible so RequestTask can read it; null means requests carry no token header.
     */
    static String accessToken;

    private static void sendJson(final int method, final Context context, final String url, final List<Header> headers, final String body,
                                 final ApiCallback listener) {
        // Offline, no task is created and the callback hears only onNetworkUnavailable; with a
        // null callback the call is silently dropped.
        if (Network.isAvailable(context)) {
            new RequestTask(method, url, headers, body, listener).execute();
        } else if (listener != null) {
            listener.onNetworkUnavailable();
        }
    }

    private static void sendForm(final int method, final Context context, final String url, final List<Header> headers,
                                 final List<NameValuePair> params,
                                 final ApiCallback listener) {
        if (Network.isAvailable(context)) {
            new RequestTask(method, url, headers, params, listener).execute();
        } else if (listener != null) {
            listener.onNetworkUnavailable();
        }
    }

    public static void updateLocation(Context context, Location location, ApiCallback callback) {
        JsonHelper json = JsonHelper.createObject();
        // Coordinates go as a two-element JSON array, latitude first, for example [48.85, 2.35].
        json.put("last_location", new JSONArray(Arrays.asList(location.getLatitude(), location.getLongitude())));
        // Method code 2 is sent as PUT by RequestTask, with no extra headers.
        sendJson(2, context, context.getResources().getString(R.string.api_url)
            + context.getResources().getString(R.string.url_current_user), null, json.toString(), callback);
    }

    public static void verifyReceipt(Context context, String receipt, ApiCallback callback) {
        String apiUrl = context.getResources().getString(R.string.api_url)
            + context.getResources().getString(R.string.url_receipt);
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("type", "google"));
        params.add(new BasicNameValuePair("receipt", receipt));
        // Method code 1 is POST; the receipt goes as a URL-encoded form next to a fixed type
        // value.
        sendForm(1, context, apiUrl, null, params, callback);
    }

    public static void setAccessToken(final String token) {
        accessToken = token;
    }
}
