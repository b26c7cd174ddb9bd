/*
 * Tests how the bridge plays the page's playlist of a local file, a podcast and a music-service
 * track. @Before registers audio for each track with StandInServer and ShadowMediaPlayer. It then
 * lets the page hand over its playlist: playlistChanged makes the web view evaluate the named
 * method, and its answer comes back through onResult. Each step runs inside events, which clears
 * RecordingWebView's shared list, runs the action, idles the main looper and returns what was
 * loaded. That way every assertion sees exactly the triggers that one step caused, in order.
 */
package com.lorremex.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.lorremex.android.libs.social.JsBridge;
import com.lorremex.standin.MusicServiceRoutes;
import com.lorremex.standin.StandInServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaylistPlayerTest.RecordingWebView.class)
public class PlaylistPlayerTest {

    /** Keeps every URL the web view loads: the page's events one after another. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * The list is static, so it is shared by every web view and test, which is why events
         * clears it before each step.
         */
        static final List<String> loaded = new ArrayList<>();

        @Implementation
        protected void loadUrl(String url) {
            loaded.add(url);
            // Calling super keeps ShadowWebView's last-loaded-URL tracking working for the other
            // tests that read it.
            super.loadUrl(url);
        }
    }

    private static final String PLAYLIST = "{\"uid\": 5, \"tracks\": ["
        + "{\"filename\": \"song.mp3\", \"path\": \"album/\", \"plateform\": \"local\"},"
        + "{\"filename\": \"http://localhost:8089/podcasts/ep1.mp3\", \"plateform\": \"podcast\"},"
        + "{\"deezer_id\": \"42\", \"plateform\": \"deezer\"}]}";
    private JsBridge bridge;

    /** Puts audio of the given length in the stand-in's object store and tells MediaPlayer its length. */
    private static void media(String path, int millis) {
        // Stores 16 bytes per millisecond, so 3000 ms gives 48000 bytes. addMediaInfo makes
        // ShadowMediaPlayer report millis as the duration for that URL.
        StandInServer.start().objects.put(path, new byte[millis * 16]);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(StandInServer.BASE + path),
            new ShadowMediaPlayer.MediaInfo(millis, 0));
    }

    private static List<String> events(Runnable action) {
        RecordingWebView.loaded.clear();
        action.run();
        shadowOf(Looper.getMainLooper()).idle();
        // Returned as a copy, so the next clear cannot empty a list a test still holds.
        return new ArrayList<>(RecordingWebView.loaded);
    }

    private static String event(String... args) {
        // For example, event("player:progress", "1", "3") gives
        // javascript:APP.trigger('player:progress', '1', '3');
        return "javascript:APP.trigger('" + String.join("', '", args) + "');";
    }

    private List<String> idleFor(long millis) {
        return events(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis)));
    }

    @Before
    public void pageHandsOverItsPlaylist() {
        // The local track is expected at this path, built from the playlist's path "album/" and
        // filename "song.mp3".
        media("/medias/album/128K_song.mp3", 3000);
        media("/podcasts/ep1.mp3", 2000);
        // The music-service track 42 is registered under "preview", and its audio is served at
        // /music/preview/42.mp3.
        MusicServiceRoutes.addTrack(42, "preview", 30, new byte[16000]);
        media("/music/preview/42.mp3", 1000);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        bridge = activity.webViewBridge;
        bridge.ready("{\"triggerMethod\": \"APP.trigger\"}");
        // playlistChanged only asks the page for its playlist, and onResult stores it without
        // sending any event.
        assertEquals(List.of("javascript:NATIVE.onResult(getPlaylist());"),
            events(() -> bridge.playlistChanged("{\"method\": \"getPlaylist\"}")));
        assertEquals(List.of(), events(() -> bridge.onResult(PLAYLIST)));
    }

    @Test
    public void playTrackPlaysReportsProgressPausesAndMovesOn() {
        // track_change carries the index 0, the playlist uid 5 and 0. It is followed by a zero
        // progress event and playing.
        assertEquals(List.of(event("player:track_change", "0", "5", "0"), event("player:progress", "0", "0"),
            event("player:playing")), events(() -> bridge.playTrack("{\"index\": 0}")));
        // One second of idling gives one progress event. The '3' matches the 3000 ms track.
        assertEquals(List.of(event("player:progress", "1", "3")), idleFor(1000));
        assertEquals(List.of(event("player:paused")), events(() -> bridge.pause("{}")));
        // While paused, a second of idling sends no progress.
        assertEquals(List.of(), idleFor(1000));
        assertEquals(List.of(event("player:playing")), events(() -> bridge.play("{}")));
        // 2100 ms covers the remaining 2000 ms of track 0. containsAll is used because progress
        // events are mixed in with paused, the change to index 1 and playing.
        List<String> end = idleFor(2100);
        assertTrue(end.toString(), end.containsAll(List.of(event("player:paused"),
            event("player:track_change", "1", "5", "0"), event("player:playing"))));
    }

    @Test
    public void playTrackJumpsToAPreviewResumesTheCurrentOneAndTheLastWraps() throws Exception {
        // AsyncTasks now run inline on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // With track 42 removed, the first playTrack(2) cannot find it. Its events are not
        // checked, and the entry is put back before the next request.
        var known = MusicServiceRoutes.tracks.remove(42L);
        events(() -> bridge.playTrack("{\"index\": 2}"));
        MusicServiceRoutes.tracks.put(42L, known);
        events(() -> bridge.playTrack("{\"index\": 0}"));
        List<String> preview = events(() -> bridge.playTrack("{\"index\": 2}"));
        assertTrue(preview.contains(event("player:track_change", "2", "5", "0")));
        // The preview arrives off the main looper, so the test polls for the playing event for up
        // to 10 seconds.
        for (long end = System.currentTimeMillis() + 10000; !preview.contains(event("player:playing"));
             Thread.sleep(20)) {
            assertTrue("no preview", System.currentTimeMillis() < end);
            preview.addAll(events(() -> { }));
        }
        // The latest request under /music/api/track asked for track 42.
        assertEquals("/music/api/track/42", StandInServer.start().last("/music/api/track").path);
        events(() -> bridge.pause("{}"));
        // playTrack on the index that is already current, while paused, only resumes: there is a
        // playing event and no track_change.
        assertEquals(List.of(event("player:playing")), events(() -> bridge.playTrack("{\"index\": 2}")));
        // 1100 ms runs past the 1000 ms preview. After the last track, playback wraps to index 0
        // and never moves to index 1.
        List<String> wrap = idleFor(1100);
        assertTrue(wrap.toString(), wrap.contains(event("player:track_change", "0", "5", "0")));
        assertFalse(wrap.contains(event("player:track_change", "1", "5", "0")));
    }
}
