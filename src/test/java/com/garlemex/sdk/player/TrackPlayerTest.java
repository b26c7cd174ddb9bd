package com.garlemex.sdk.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;

import com.garlemex.sdk.auth.web.error.AuthListener;
import com.garlemex.sdk.connect.DeezerConnect;
import com.garlemex.sdk.connect.DeezerConnectTest;
import com.garlemex.sdk.player.event.PlaybackState;
import com.garlemex.sdk.player.event.PlayerStatus;
import com.garlemex.sdk.player.exception.TooManyPlayersException;
import com.garlemex.sdk.player.network.ConnectivityMonitor;
import com.lorremex.standin.MusicServiceRoutes;
import com.lorremex.standin.PlayerRoutes;
import com.lorremex.standin.StandInServer;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The track player over the stand-in's API and streams, the decoder stand-in and the AudioTrack. */
@RunWith(RobolectricTestRunner.class)
public class TrackPlayerTest {
    /** What reached AudioTracks: every chunk written, in order. */
    public static final List<byte[]> audio = Collections.synchronizedList(new ArrayList<byte[]>());
    /**
     * The last AudioTrack that received data. It is volatile because the data listener sets it on
     * the writing thread while the test thread reads it.
     */
    public static volatile AudioTrack track;
    /**
     * Filled from listener callbacks on several threads, hence the synchronized list. Tests clear
     * it before a step so they look only at what that step caused.
     */
    final List<Object> events = Collections.synchronizedList(new ArrayList<Object>());
    Activity activity;
    DeezerConnect connect;
    TrackPlayer player;

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
        // Clears the audio from the previous test and registers the recorder before any player can
        // write.
        listenToAudio();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        connect = new DeezerConnect(activity, "100000");
        connect.authorize(activity, new String[] {"basic_access"}, new AuthListener() {
            public void onComplete(Bundle values) { }
            public void onCancel() { }
            public void onError(Exception e) { }
        });
        // Idling lets the dialog opened by authorize be shown, so getLatestDialog finds it for
        // browse.
        shadowOf(Looper.getMainLooper()).idle();
        DeezerConnectTest.browse(ShadowDialog.getLatestDialog());
    }

    @After
    public void tearDown() {
        if (player != null) {
            // Releasing frees this player's slot. The last test shows that players are counted and
            // that a new one can be made once the others are released.
            player.release();
        }
    }

    public static void listenToAudio() {
        audio.clear();
        // The shadow calls back on every write to any AudioTrack. So track ends as the latest one
        // written to, and audio holds all chunks in write order.
        ShadowAudioTrack.addAudioDataListener((written, data, format) -> {
            track = written;
            audio.add(data);
        });
    }

    public static long audioBytes() {
        synchronized (audio) {
            // Iterating a synchronized list needs its lock. For example, a whole 31 s track sums
            // to 31 × 176400 = 5468400 bytes.
            return audio.stream().mapToLong(chunk -> chunk.length).sum();
        }
    }

    /** Puts a track of the given seconds of PCM (byte i = (byte) i) on the stand-in. */
    public static String addTrack(long id, int seconds) {
        // Each second is 176400 bytes. The byte at index i is i mod 256 as a signed byte (index
        // 300 holds 44), so a test can tell which stream offset a chunk came from.
        byte[] pcm = new byte[seconds * 176400];
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (byte) i;
        }
        return PlayerRoutes.addStream(id, "track" + id, pcm);
    }

    public static void until(String what, BooleanSupplier condition) throws InterruptedException {
        // Polls every 20 ms for up to 15 s, idling the main looper each round. Past the deadline
        // the test fails with "no " plus the description.
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("no " + what);
            }
        }
        // One more idle delivers callbacks queued in the round that met the condition, so the
        // assertions that follow see them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the platform's part: the AudioTrack's periodic position notification. */
    public static void notifyPosition() throws Exception {
        // The event is raised through AudioTrack's own private static entry, reached by
        // reflection, so the track's listener path runs as it would from the platform.
        Method post = AudioTrack.class.getDeclaredMethod("postEventFromNative", Object.class, int.class, int.class, int.class, Object.class);
        post.setAccessible(true);
        // track must already be set, so a chunk has to have been written before this is called.
        post.invoke(null, new WeakReference<AudioTrack>(track), 4, 0, 0, null);
        // The listener's handler may sit on any looper, so every looper whose thread is still
        // alive is idled.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper.getThread().isAlive()) {
                shadowOf(looper).idle();
            }
        }
        // The main looper runs last, so whatever the player posted there while handling the event
        // reaches the listeners.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The threads downloading a stream into a buffer file. */
    static List<Thread> downloadThreads() {
        // This is a snapshot, so threads started after the call are missing. A thread counts while
        // any frame of its stack belongs to a class named DownloadTask.
        List<Thread> found = new ArrayList<Thread>();
        Thread.getAllStackTraces().forEach((thread, stack) -> {
            if (Arrays.stream(stack).anyMatch(frame -> frame.getClassName().endsWith(".DownloadTask"))) {
                found.add(thread);
            }
        });
        return found;
    }

    TrackPlayer newPlayer() throws Exception {
        TrackPlayer made = new TrackPlayer(activity.getApplication(), connect, new ConnectivityMonitor());
        // Every listener appends to events, so a single list shows statuses, Long times,
        // PlaybackStates and exceptions in arrival order.
        made.addPlayerStatusListener((status, position) -> events.add(status));
        made.addTimeListener(time -> events.add(time));
        made.addPlaybackStateListener((state, progress) -> events.add(state));
        made.addProgressErrorListener((e, progress) -> events.add(e));
        made.addTimeErrorListener((e, position) -> events.add(e));
        return made;
    }

    @Test
    public void playsTrackFromStreamToAudioTrackAndPausesPlaysStops() throws Exception {
        addTrack(501, 31);
        player = newPlayer();
        assertEquals(PlayerStatus.STARTED, player.getPlayerStatus());
        player.playTrack(501);
        until("playing", () -> player.getPlayerStatus() == PlayerStatus.PLAYING && audioBytes() > 0);
        List<Object> statuses = new ArrayList<Object>(events);
        // Keeps only the three setup statuses so that other events between them do not matter. The
        // first three must come in this order.
        statuses.retainAll(List.of(PlayerStatus.INITIALIZING, PlayerStatus.READY, PlayerStatus.PLAYING));
        assertEquals(List.of(PlayerStatus.INITIALIZING, PlayerStatus.READY, PlayerStatus.PLAYING), statuses.subList(0, 3));
        List<String> ranges = new ArrayList<String>();
        // Requests arrive on the server's threads, so the list is read under its lock.
        synchronized (StandInServer.start().received) {
            StandInServer.start().received.stream().filter(r -> r.path.equals("/music/stream/501")).forEach(r -> ranges.add(r.header("Range")));
        }
        // The stream is fetched in ranges of 500000 bytes starting at 0.
        assertEquals(List.of("bytes=0-499999", "bytes=500000-999999"), ranges.subList(0, 2));
        byte[] first = audio.get(0);
        for (int i = 0; i < first.length; i++) {
            assertEquals("byte " + i + " of the stream, header skipped", (byte) i, first[i]);
        }
        // The duration is in milliseconds: 31 s of PCM gives 31000.
        assertEquals(31000, player.getTrackDuration());

        events.clear();
        // Clearing first makes events.get(0) the time reported for this notification, and it must
        // be a positive Long.
        notifyPosition();
        assertTrue(events.toString(), events.get(0) instanceof Long && (Long) events.get(0) > 0);
        // pause and play are checked with no until in between. pause must also reach the
        // AudioTrack's play state.
        player.pause();
        assertEquals(PlayerStatus.PAUSED, player.getPlayerStatus());
        assertEquals(AudioTrack.PLAYSTATE_PAUSED, track.getPlayState());
        player.play();
        assertEquals(PlayerStatus.PLAYING, player.getPlayerStatus());
        addTrack(505, 2);
        events.clear();
        player.playTrack(505);
        until("the next track", () -> player.getPlayerStatus() == PlayerStatus.PLAYING && StandInServer.start().last("/music/stream/505") != null);
        // Switching tracks while playing must not put any exception into events.
        assertTrue(events.toString(), events.stream().noneMatch(e -> e instanceof Exception));
        player.stop();
        assertEquals(PlayerStatus.STOPPED, player.getPlayerStatus());
    }

    @Test
    public void listeningPast30SecondsSendsOneEncodedLog() throws Exception {
        addTrack(502, 31);
        player = newPlayer();
        PlayerRoutes.listens.clear();
        player.playTrack(502);
        // Waits until the whole track, 5468400 bytes, has been written, which passes the 30 s
        // mark.
        until("31 s of audio", () -> audioBytes() >= 31 * 176400);
        notifyPosition();
        until("listening log", () -> !PlayerRoutes.listens.isEmpty());
        // A second notification and a short wait check that no second log follows. The list must
        // hold exactly one entry in this encoding.
        notifyPosition();
        Thread.sleep(200);
        assertEquals(List.of("502|0|1"), PlayerRoutes.listens);
    }

    @Test
    public void refusedStreamReachesErrorListenersAndStops() throws Exception {
        // Removing the stored object leaves the stream route with nothing to serve, so the
        // download fails.
        StandInServer.start().objects.remove(addTrack(503, 1));
        player = newPlayer();
        player.playTrack(503);
        until("stopped", () -> events.stream().anyMatch(e -> e instanceof IOException)
            && player.getPlayerStatus() == PlayerStatus.STOPPED);
    }

    static void setNetwork(Context context, boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        }
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lostNetworkPausesDownloadAndItsReturnResumesIt() throws Exception {
        addTrack(504, 2);
        // The network is turned off before the player exists.
        setNetwork(activity, false);
        player = newPlayer();
        player.playTrack(504);
        // There is no until here: the status must already be WAITING_FOR_DATA after 300 ms, with
        // no stream request made.
        Thread.sleep(300);
        assertEquals(PlayerStatus.WAITING_FOR_DATA, player.getPlayerStatus());
        assertNull(StandInServer.start().last("/music/stream/504"));
        // A download thread exists even though it has not requested anything.
        List<Thread> paused = downloadThreads();
        assertFalse(paused.isEmpty());
        player.stop();
        // Stopping must end the waiting download without it ever requesting the stream.
        until("the paused download to end", () -> paused.stream().noneMatch(Thread::isAlive));
        assertNull(StandInServer.start().last("/music/stream/504"));
        player.playTrack(504);
        // The network returns only after the second playTrack, so the player must pick up the
        // broadcast and start.
        setNetwork(activity, true);
        until("playing", () -> player.getPlayerStatus() == PlayerStatus.PLAYING);
        assertTrue(events.contains(PlaybackState.STARTED));
    }

    @Test
    public void droppedConnectionsAreRetriedAndTheTrackPlays() throws Exception {
        String path = addTrack(506, 2);
        AtomicInteger calls = new AtomicInteger();
        // The first call answers 206 with a 500000-byte length and then drops mid-range. Calls 2
        // to 5 drop before answering, and call 6 redirects to the real stream.
        StandInServer.start().route("/music/dropping" + path, (exchange, request) -> {
            int call = calls.incrementAndGet();
            if (call == 1) {
                exchange.sendResponseHeaders(206, 500000);
            }
            if (call <= 5) {
                // the first during the range, then all four tries of one request before any answer
                throw new IOException("connection dropped");
            }
            exchange.getResponseHeaders().set("Location", StandInServer.BASE + path);
            StandInServer.reply(exchange, 302, "text/plain", "");
        });
        MusicServiceRoutes.tracks.get(506L).addProperty("stream", StandInServer.BASE + "/music/dropping" + path);
        player = newPlayer();
        player.playTrack(506);
        until("playing", () -> player.getPlayerStatus() == PlayerStatus.PLAYING && audioBytes() > 0);
        // Exactly six calls: every drop was retried, and none reached the error listeners.
        assertEquals(6, calls.get());
        assertTrue(events.toString(), events.stream().noneMatch(e -> e instanceof Exception));
    }

    @Test
    public void nextTrackPlaysWhileARangeOfTheLastIsStillComing() throws Exception {
        addTrack(507, 2);
        Semaphore rest = new Semaphore(0);
        StandInServer.start().route("/music/held/507", (exchange, request) -> {
            // Sends the headers of a 500000-byte range, then holds back the body until rest is
            // released.
            exchange.sendResponseHeaders(206, 500000);
            rest.acquireUninterruptibly();
            exchange.getResponseBody().write(new byte[500000]);
        });
        MusicServiceRoutes.tracks.get(507L).addProperty("stream", StandInServer.BASE + "/music/held/507");
        addTrack(508, 2);
        player = newPlayer();
        player.playTrack(507);
        until("the held range", () -> StandInServer.start().last("/music/held/507") != null);
        // Taken while the range is held, so it names the thread of track 507's download.
        List<Thread> held = downloadThreads();
        player.playTrack(508);
        until("the next track", () -> player.getPlayerStatus() == PlayerStatus.PLAYING);
        // The held range completes only now, after 508 is already playing.
        rest.release();
        until("the held download to end", () -> held.stream().noneMatch(Thread::isAlive));
        File[] buffers = activity.getCacheDir().listFiles((dir, name) -> name.endsWith(".buf"));
        // A buffer file holding at least 500000 bytes would mean the late bytes went into the next
        // track's buffer; the message names that failure.
        assertTrue("the held range wrote into the next track's buffer", buffers[0].length() < 500000);
    }

    @Test
    public void morePlayersThanAllowedGiveTooManyPlayersException() throws Exception {
        List<TrackPlayer> made = new ArrayList<TrackPlayer>();
        try {
            for (int i = 0; i < 100; i++) {
                made.add(newPlayer());
            }
            fail("no TooManyPlayersException");
        } catch (TooManyPlayersException e) {
            // The limit must throw before 100 players are made.
            assertTrue(made.size() < 100);
        } finally {
            for (TrackPlayer one : made) {
                one.release();
            }
        }
        // This can succeed only if releasing the others freed their slots. tearDown then releases
        // this one.
        player = newPlayer();
    }
}
