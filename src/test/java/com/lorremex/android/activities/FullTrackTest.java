/*
 * Plays one full-length music-service track through the page bridge. StandInServer serves the
 * service, and TrackPlayerTest registers the track and captures audio output. The bridge signs in
 * through the latest dialog, asks the page for its playlist, receives it through onResult, then
 * plays, pauses and resumes. RecordingWebView collects every javascript trigger the activity
 * loads. The finally block releases the player so its background playback cannot run on into later
 * tests.
 */
package com.lorremex.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garlemex.sdk.connect.DeezerConnectTest;
import com.garlemex.sdk.player.TrackPlayer;
import com.garlemex.sdk.player.TrackPlayerTest;
import com.lorremex.android.libs.PlaylistPlayer;
import com.lorremex.android.libs.social.JsBridge;
import com.lorremex.standin.StandInServer;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Signed in, the page's playlist plays a music-service track in full through PlaylistPlayer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaylistPlayerTest.RecordingWebView.class)
public class FullTrackTest {

    /**
     * Idling the main looper first lets posted trigger calls reach the web view before the last
     * loaded URL is read.
     */
    static String last(WebViewActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    @Test
    public void signedInPlaylistPlaysFullTrackAndPageGetsPlayerEvents() throws Exception {
        StandInServer.start();
        TrackPlayerTest.listenToAudio();
        // Track 601 is the deezer_id sent in onResult below. The progress event later checks for
        // '31' as its last value, which matches the second argument here.
        TrackPlayerTest.addTrack(601, 31);
        final WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        JsBridge page = activity.webViewBridge;
        page.ready("{\"triggerMethod\":\"APP.trigger\"}");
        page.loginDeezer("{}");
        // The sign-in dialog is shown from a posted task, so the looper must idle before
        // getLatestDialog can return it.
        shadowOf(Looper.getMainLooper()).idle();
        DeezerConnectTest.browse(ShadowDialog.getLatestDialog());
        try {
            page.playlistChanged("{\"method\":\"APP.playlist\"}");
            shadowOf(Looper.getMainLooper()).idle();
            page.onResult("{\"_id\":1,\"uid\":7,\"tracks\":[{\"deezer_id\":\"601\",\"plateform\":\"deezer\"}]}");
            // Clearing the list here means the until check can only match a playing event caused
            // by this playTrack.
            PlaylistPlayerTest.RecordingWebView.loaded.clear();
            page.playTrack("{\"index\":0}");
            // Playback runs off the main thread, so the test polls for both real audio bytes and
            // the playing event instead of idling once.
            TrackPlayerTest.until("player:playing", () -> TrackPlayerTest.audioBytes() > 0
                && PlaylistPlayerTest.RecordingWebView.loaded.contains("javascript:APP.trigger('player:playing');"));

            page.pause("{}");
            assertEquals("javascript:APP.trigger('player:paused');", last(activity));
            TrackPlayerTest.notifyPosition();
            // The first value is any elapsed count of digits, and the second is the track's 31.
            assertTrue(last(activity), last(activity).matches("javascript:APP\\.trigger\\('player:progress', '\\d+', '31'\\);"));
            page.play("{}");
            TrackPlayerTest.until("player:playing again", () -> "javascript:APP.trigger('player:playing');".equals(last(activity)));
        } finally {
            // deezerPlayer is private in PlaylistPlayer, so it is read by reflection from the
            // activity's playerController. It is released even when an assertion above failed.
            Field player = PlaylistPlayer.class.getDeclaredField("deezerPlayer");
            player.setAccessible(true);
            ((TrackPlayer) player.get(activity.playerController)).release();
        }
    }
}
