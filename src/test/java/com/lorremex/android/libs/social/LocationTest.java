/*
 * Tests location tracking started from the bridge's geolocalisation call. A status of 1 starts
 * LocationService and a status of 0 stops it. The first test runs the service by hand, simulates a
 * fix and waits until the server receives it under this buyer's token. When location is off, an
 * alert decides the outcome: refusing answers ko, and accepting opens settings. The service then
 * only starts after the activity resumes with location on. LocationHelper.setTracking is also
 * called directly with no prompt.
 */
package com.lorremex.android.libs.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.lorremex.android.libs.Callback;
import com.lorremex.android.services.LocationService;
import com.lorremex.standin.StandInServer;

import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

/** Location tracking from the bridge, against the location services stand-in and the server. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private static final String ASK = "{\"status\":1,\"userInitiated\":true,\"error\":\"ko\"}";

    /**
     * The started and stopped queues may hold other services, so entries are skipped until
     * LocationService's. null means none is queued.
     */
    private static Intent nextService(Page page, boolean started) {
        Intent intent = started ? shadowOf(page.activity).getNextStartedService() : shadowOf(page.activity).getNextStoppedService();
        while (intent != null && !intent.getComponent().getClassName().equals(LocationService.class.getName())) {
            intent = started ? shadowOf(page.activity).getNextStartedService() : shadowOf(page.activity).getNextStoppedService();
        }
        return intent;
    }

    @Test
    public void trackingSendsFixesToTheServerUntilStopped() throws Exception {
        Page page = new Page();
        ShadowLocationManager locations = shadowOf(page.activity.getSystemService(LocationManager.class));
        locations.setLocationEnabled(true);
        // A unique token lets the poll below pick this test's request out of any earlier request
        // to /api/users/me.
        String token = "walker-" + UUID.randomUUID();
        page.bridge.setToken("{\"access_token\":\"" + token + "\"}");
        page.bridge.geolocalisation(ASK);
        // Robolectric only records startService, so the service is built from the recorded intent
        // and started by hand with flags 0 and start id 1.
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class, nextService(page, true))
                .create().startCommand(0, 1);
        Page.idle();
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(48.5);
        fix.setLongitude(2.25);
        locations.simulateLocation(fix);
        StandInServer.Received sent = null;
        // The fix is sent asynchronously, so the loop idles and checks the latest request for this
        // token for up to 10 seconds.
        for (long end = System.currentTimeMillis() + 10000; sent == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            Page.idle();
            StandInServer.Received last = page.server.last("/api/users/me");
            sent = last != null && token.equals(last.header("Access-Token")) ? last : null;
        }
        // The body lists latitude first, then longitude.
        assertEquals("PUT {\"last_location\":[48.5,2.25]}", sent.method + " " + sent.text());

        page.bridge.geolocalisation("{\"status\":0,\"userInitiated\":false,\"error\":\"ko\"}");
        assertNotNull(nextService(page, false));
        service.destroy();
        // Destroying the service must unregister every location listener it added.
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void askingWithLocationOffPromptsThenFollowsTheAnswer() throws Exception {
        Page page = new Page();
        ShadowLocationManager locations = shadowOf(page.activity.getSystemService(LocationManager.class));
        locations.setLocationEnabled(false);
        page.bridge.geolocalisation(ASK);
        // With location off an alert is shown. The negative button answers ko with noAlert.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("{ \"noAlert\": true }", page.await("ko"));

        page.bridge.geolocalisation(ASK);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Page.idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(page.activity).getNextStartedActivity().getAction());
        // The positive button opens location settings but starts no service yet.
        assertNull(nextService(page, true));
        locations.setLocationEnabled(true);
        // Pausing and resuming with location now on starts the service, so the activity checks the
        // setting again on resume.
        page.controller.pause().resume();
        assertNotNull(nextService(page, true));
    }

    @Test
    public void trackingWithNoPromptReportsSuccess() {
        Page page = new Page();
        final int[] successes = {0};
        new LocationHelper(page.activity).setTracking(true, false, new Callback<Void>() {
            @Override public void onSuccess(Void item) { successes[0]++; }
            @Override public void onError(Error error) { }
        });
        assertNotNull(nextService(page, true));
        // With no prompt the service starts, and onSuccess has already run once by the time
        // setTracking returns.
        assertEquals(1, successes[0]);
    }
}
