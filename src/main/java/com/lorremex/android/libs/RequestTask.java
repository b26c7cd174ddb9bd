/*
 * Runs one HTTP request for ApiClient on a background thread and reports the outcome to an
 * ApiCallback on the main thread. A constructor builds the body, either a UTF-8 JSON string or a
 * URL-encoded form, then configure stores the target and adds an access-token header if one is
 * set. onPreExecute calls onStart, and the background step picks the Network call by method code
 * and reads the body. onPostExecute then sends onResult, followed by onResponse or onError.
 */
package com.lorremex.android.libs;

import android.os.AsyncTask;

import java.io.UnsupportedEncodingException;
import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.util.EntityUtils;

class RequestTask extends AsyncTask<Void, Void, Boolean> {
    private List<Header> headers;
    private HttpEntity entity;
    private ApiCallback listener;
    private int method;
    private String responseBody;
    private String url;

    public RequestTask(int method, String url, List<Header> headers, String json, ApiCallback listener) {
        try {
            // A list passed in is added to in place; only a null list is replaced by a new one.
            if (headers == null) {
                headers = new ArrayList<>();
            }
            // The JSON content type is set both as an explicit header and on the entity.
            headers.add(new BasicHeader("Content-Type", "application/json"));
            entity = new StringEntity(json, "UTF-8");
            ((StringEntity) entity).setContentType("application/json");
        } catch (UnsupportedCharsetException e) {
            // A failure is only logged at debug level, leaving entity null.
            DebugLog.debug(e.getMessage(), e);
        }

        configure(method, url, headers, listener);
    }

    public RequestTask(int method, String url, List<Header> headers, List<NameValuePair> params,
                       ApiCallback listener) {
        try {
            // Without params, entity stays null and no form body is sent.
            if (params != null) {
                entity = new UrlEncodedFormEntity(params, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            DebugLog.debug(e.getMessage(), e);
        }

        configure(method, url, headers, listener);
    }

    private void addAccessTokenHeader() {
        if (ApiClient.accessToken != null) {
            // The token is read when the task is built, so a token set later applies only to
            // requests created afterwards.
            headers.add(new BasicHeader("Access-Token", ApiClient.accessToken));
        }
    }

    private void configure(int method, String url, List<Header> headers, ApiCallback listener) {
        this.headers = headers;
        this.method = method;
        this.url = url;
        this.listener = listener;

        // Needed for the form constructor, which passes the caller's headers through unchanged.
        if (this.headers == null) {
            this.headers = new ArrayList<>();
        }
        addAccessTokenHeader();
    }

    protected Boolean performRequest(Void... params) {
        // Any exception while sending or reading the response is logged and counts as failure.
        try {
            HttpResponse response = null;

            // Request method codes: 0 GET, 1 POST, 2 PUT, 3 DELETE
            switch (method) {
                case 0:
                    response = Network.get(url, headers);
                    break;
                case 1:
                    response = Network.post(url, headers, entity);
                    break;
                case 2:
                    response = Network.put(url, headers, entity);
                    break;
                case 3:
                    response = Network.delete(url, headers);
                    break;
            }
            // An unknown method code leaves response null, so the task fails with a null body.
            if (response != null) {
                // The body is read for every status, so onError also receives the server's error
                // text.
                responseBody = EntityUtils.toString(response.getEntity());
                // Only 200 counts as success; 201 or 204, for example, are reported as errors.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    return true;
                }
            }
        } catch (Exception e) {
            DebugLog.error(e.getMessage(), e);
        }
        return false;
    }

    protected void deliverResult(Boolean success) {
        if (listener != null) {
            // onResult comes first, then exactly one of the response or error callbacks.
            listener.onResult(success);

            if (success) {
                listener.onResponse(responseBody);
            } else {
                // On failure responseBody may be null, and ApiCallback.onError then skips logging.
                listener.onError(responseBody);
            }
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return performRequest(params);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        deliverResult(success);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before the background step starts.
        if (listener != null) {
            listener.onStart();
        }
    }
}
