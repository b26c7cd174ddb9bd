package com.lorremex.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.lorremex.android.libs.ApiCallback;
import com.lorremex.android.libs.ApiClient;
import com.lorremex.oxmo_puccino.R;
import com.lorremex.standin.StandInServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The access token set through the bridge, the API calls' callbacks, the network banner. */
@RunWith(RobolectricTestRunner.class)
public class ApiAccessTokenTest {
    private final StandInServer server = StandInServer.start();
    /**
     * JUnit builds a new instance for each test, so every test gets a freshly set-up activity and
     * an empty event list.
     */
    private final ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class).setup();
    private final WebViewActivity activity = controller.get();
    private final List<String> events = new ArrayList<>();

    @After
    public void clearToken() {
        // ApiClient holds the token statically, so it is cleared after each test.
        ApiClient.setAccessToken(null);
    }

    /** Sends a location update and waits (bounded) until its callback has finished. */
    private void updateLocation(double latitude, double longitude) throws InterruptedException {
        Location location = new Location("test");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        ApiClient.updateLocation(activity, location, new ApiCallback() {
            public void onStart() { events.add("start"); }
            public void onResult(Boolean success) { events.add("result " + success); }
            public void onResponse(String body) { events.add("response " + body); }
            public void onError(String body) { events.add("error " + body); }
            public void onNetworkUnavailable() { events.add("offline"); }
        });
        // Waits at most 5 s while the only event is "start", and stops as soon as anything else
        // arrives. It returns at once when events is empty or already holds something else, as in
        // the offline case.
        for (long end = System.currentTimeMillis() + 5000; events.equals(Arrays.asList("start")) && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            // Idles the main looper so that a callback posted there gets delivered.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void setConnected(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline means a null active network; online means a connected Wi-Fi network.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // The broadcast reaches the activity's receiver, and idling runs it right away.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tokenFromTheBridgeGoesWithTheLocationUpdate() throws Exception {
        activity.webViewBridge.setToken("{\"access_token\":\"t1\"}");
        updateLocation(48.5, 2.25);

        StandInServer.Received put = server.last("/api/users/me");
        assertEquals("PUT", put.method);
        assertEquals("t1", put.header("Access-Token"));
        // The body carries the location as [latitude, longitude].
        assertEquals("[48.5,2.25]", new JSONObject(put.text()).getJSONArray("last_location").toString());
        // onStart, then onResult(true), then onResponse with the echoed body: three events in all.
        assertEquals(Arrays.asList("start", "result true"), events.subList(0, 2));
        assertEquals(3, events.size());
        assertTrue(events.get(2).startsWith("response {") && events.get(2).contains("\"last_location\":[48.5,2.25]"));
    }

    @Test
    public void afterLogoutNoTokenIsSentAndTheRefusalReachesOnError() throws Exception {
        activity.webViewBridge.setToken("{\"access_token\":\"t1\"}");
        // Logout drops the token that the bridge set just before.
        activity.webViewBridge.logout("{}");
        updateLocation(1, 2);

        assertNull(server.last("/api/users/me").header("Access-Token"));
        // The server refuses the tokenless call: result false, then onError with its body, and no
        // onResponse.
        assertEquals(Arrays.asList("start", "result false", "error {\"error\":\"missing access token\"}"), events);
    }

    @Test
    public void offlineOnlyTellsTheNetworkIsUnavailable() throws Exception {
        // Keeps the previous latest request, to prove that no new one is made.
        StandInServer.Received before = server.last("/api/users/me");
        setConnected(false);
        updateLocation(1, 2);

        // Only onNetworkUnavailable is called, not even onStart.
        assertEquals(Arrays.asList("offline"), events);
        assertSame(before, server.last("/api/users/me"));
    }

    @Test
    public void bannerFollowsConnectivityWhileResumed() {
        View banner = activity.findViewById(R.id.networkUnavailable);
        setConnected(false);
        assertEquals(View.VISIBLE, banner.getVisibility());
        setConnected(true);
        assertEquals(View.GONE, banner.getVisibility());

        // After pause the banner no longer follows the network, so it stays hidden.
        controller.pause();
        setConnected(false);
        assertEquals(View.GONE, banner.getVisibility());
    }
}
