/*
 * Reports connectivity and runs blocking HTTP requests through one shared Apache HttpClient.
 * isAvailable asks ConnectivityManager for the active network. setListener keeps a single static
 * BroadcastReceiver, registered on the application context, that re-asks isAvailable on each
 * connectivity broadcast. get, post, put and delete build the request; post and put attach the
 * body through send, and execute adds the caller's headers and runs it. The receiver, its context
 * and the client are static and shared by every caller, which is why setListener is synchronized.
 */
package com.lorremex.android.libs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lorremex.android.FTApplication;

import java.io.IOException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.HttpClients;

/**
 * Connectivity state and blocking HTTP calls. The calls run on the caller's thread (RequestTask
 * runs them off the UI thread). Only one connectivity listener is kept at a time.
 */
public class Network {
    /**
     * One pooled client built once and shared by every request, from any thread. The caller gets
     * the response unread, and its entity should be consumed so the connection goes back to the
     * pool.
     */
    private static final HttpClient client = HttpClients.createDefault();
    private static BroadcastReceiver receiver;
    /**
     * The context the receiver was registered on, compared by identity in setListener so that
     * unregistering is only tried on that same context.
     */
    private static Context receiverContext;

    public static boolean isAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Tells the listener the network availability each time connectivity changes; a new listener
     * replaces the previous one, and null stops telling.
     */
    public static synchronized void setListener(final BooleanCallback listener) {
        Context context = FTApplication.getContext();
        // A receiver registered on an earlier application object went away with it.
        if (receiver != null && receiverContext == context) {
            context.unregisterReceiver(receiver);
        }
        // Cleared even when the old receiver was not unregistered, so only the new listener, or
        // none, is kept.
        receiver = null;
        if (listener != null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Availability is read from the system again on each broadcast, through the
                    // receiving context, rather than from the intent.
                    listener.onResult(isAvailable(context));
                }
            };
            receiverContext = context;
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static HttpResponse get(String url, List<Header> headers) throws IOException {
        return execute(new HttpGet(url), headers);
    }

    public static HttpResponse post(String url, List<Header> headers, HttpEntity entity) throws IOException {
        return send(new HttpPost(url), headers, entity);
    }

    public static HttpResponse put(String url, List<Header> headers, HttpEntity entity) throws IOException {
        return send(new HttpPut(url), headers, entity);
    }

    public static HttpResponse delete(String url, List<Header> headers) throws IOException {
        return execute(new HttpDelete(url), headers);
    }

    private static HttpResponse send(HttpEntityEnclosingRequestBase request, List<Header> headers, HttpEntity entity)
            throws IOException {
        request.setEntity(entity);
        return execute(request, headers);
    }

    private static HttpResponse execute(HttpRequestBase request, List<Header> headers) throws IOException {
        // A null list sends the request with only the client's default headers. Otherwise headers
        // are added in list order, and a repeated name is added again rather than replaced.
        if (headers != null) {
            for (Header header : headers) {
                request.addHeader(header);
            }
        }
        return client.execute(request);
    }
}
