/*
 * Robolectric tests for live sessions, in which devices signed in as the same user hear of each
 * other's plays over a shared socket channel, plus one test of the log sender's retry. Helpers
 * build a device from a stored session, start a session with a listener attached, poll a condition
 * while idling the main looper, and read subscriber sets from LiveSocketServer. Sessions are
 * judged by their listener counts, the server's subscriber sets and received messages, and whether
 * their SubscribeThread and PlayEventThread have ended. Tests that change Config URL system
 * properties put them back in finally blocks.
 */
package com.garlemex.sdk.live.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.garlemex.sdk.config.Config;
import com.garlemex.sdk.connect.DeezerConnect;
import com.garlemex.sdk.connect.SessionStore;
import com.garlemex.sdk.live.LiveListener;
import com.garlemex.sdk.live.LiveStateListener;
import com.garlemex.sdk.live.message.LiveErrorType;
import com.garlemex.sdk.live.message.LiveException;
import com.garlemex.sdk.live.message.LiveMessage;
import com.garlemex.sdk.log.LogRecord;
import com.garlemex.sdk.log.LogSender;
import com.garlemex.sdk.player.TrackPlayerTest;
import com.garlemex.sdk.player.event.PlayerStatus;
import com.garlemex.sdk.player.exception.ConnectionException;
import com.garlemex.sdk.player.impl.ApiTrackSource;
import com.garlemex.sdk.player.impl.BasicPlayer;
import com.garlemex.sdk.player.impl.DefaultHeaderBuilder;
import com.garlemex.sdk.player.impl.HttpDataSourceFactory;
import com.garlemex.sdk.player.impl.NativePlayerImpl;
import com.garlemex.sdk.player.impl.StreamType;
import com.garlemex.sdk.player.network.ConnectivityMonitor;
import com.lorremex.standin.LiveSocketServer;
import com.lorremex.standin.MusicServiceRoutes;
import com.lorremex.standin.PlayerRoutes;
import com.lorremex.standin.StandInServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.java_websocket.WebSocket;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LiveSessionTest {

    /** Counts what a session tells its listener. */
    public static class Events implements LiveStateListener {
        /**
         * Atomic because the session's own threads update the counts while the test thread polls
         * them.
         */
        public final AtomicInteger started = new AtomicInteger();
        public final AtomicInteger lost = new AtomicInteger();

        @Override public void onStarted() { started.incrementAndGet(); }
        @Override public void onStopped() { }
        @Override public void onConnectionLost() { lost.incrementAndGet(); }
    }

    /** A device signed in as the user: a connection restored from its stored session. */
    public static DeezerConnect device(long user) {
        StandInServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // Writes the stored session that SessionStore.restore reads back, so the connection starts
        // signed in with a token issued now for the user.
        context.getSharedPreferences("garlemex-session", 0).edit()
            .putString("access_token", MusicServiceRoutes.issueToken(user)).putString("app_id", "app").commit();
        DeezerConnect connect = new DeezerConnect(context, "app");
        new SessionStore().restore(connect, context);
        return connect;
    }

    public static LiveSession live(long user, Events events) {
        LiveSession session = new LiveSession(device(user));
        // The listener is added before start so that nothing reported from start onward is missed.
        session.addListener(events);
        session.start();
        return session;
    }

    public static void await(Callable<Boolean> condition) throws Exception {
        // Checks first; between checks it fails with "timed out" once 10 s have passed, idles the
        // main looper so main-thread callbacks run, and sleeps 20 ms.
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Set<WebSocket> subscribers(String key) {
        Set<WebSocket> set = LiveSocketServer.startOnce().subscribers.get(key);
        // A channel nobody has subscribed to has no entry yet; it reads as empty instead of null.
        return set == null ? java.util.Collections.<WebSocket>emptySet() : set;
    }

    @Test
    public void aPlayOnOneDeviceStartsTheOtherNotItself() throws Exception {
        Events eventsA = new Events(), eventsB = new Events();
        LiveSession a = live(7, eventsA), b = live(7, eventsB);
        // Both devices of user 7 must be on the channel before a play can reach the other.
        await(() -> subscribers("7_7_STREAM").size() == 2);

        a.play(42);
        await(() -> eventsB.started.get() == 1);
        b.play(43);
        await(() -> eventsA.started.get() == 1);
        a.play(44);
        await(() -> eventsB.started.get() == 2);
        // a's own plays never started a: its count is still 1, from b's single play.
        assertEquals(1, eventsA.started.get());
        a.stop();
        b.stop();
    }

    static boolean threadsEnded(LiveSession session) {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // && binds tighter than ||, so either thread type matches only when it belongs to the
            // given session.
            if (t instanceof SubscribeThread && ((SubscribeThread) t).session == session
                    || t instanceof PlayEventThread && ((PlayEventThread) t).session == session) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void aFailedUserRequestEndsTheThreads_aSessionStoppedBeforeItConnectsNoMore() throws Exception {
        DeezerConnect revoked = device(10);
        MusicServiceRoutes.tokens.remove(revoked.getAccessToken());
        Events events = new Events();
        LiveSession failed = new LiveSession(revoked);
        failed.addListener(events);
        // The lost connection is reported before start is ever called.
        await(() -> events.lost.get() == 1);
        failed.start();
        failed.play(45);
        // Even after start and play, a session whose user request failed ends both its threads.
        await(() -> threadsEnded(failed));

        LiveSession stopped = live(10, new Events());
        stopped.play(46);
        // Stopped right after start, before it could connect.
        stopped.stop();
        // userId reaching 10 shows the user request finished; socketManager still being null shows
        // that the stop kept a socket from being opened afterwards.
        await(() -> stopped.userId == 10);
        assertNull(stopped.socketManager);
        await(() -> threadsEnded(stopped));
    }

    @Test
    public void aSocketThatCantBeMadeIsReportedAtStart() {
        String live = System.getProperty(Config.LIVE_URL_PROPERTY);
        // A space cannot appear unescaped in a URI, so no socket address can be built from this
        // URL.
        System.setProperty(Config.LIVE_URL_PROPERTY, "http://localhost:8090/live socket/");
        LiveManager manager;
        try {
            manager = new LiveManager("token", 11);
        } finally {
            // Put back at once, so no other test sees the broken URL.
            System.setProperty(Config.LIVE_URL_PROPERTY, live);
        }
        List<LiveException> errors = new ArrayList<>();
        manager.start(new LiveListener() {
            @Override public void onMessage(LiveMessage message) { }
            @Override public void onError(LiveException e) { errors.add(e); }
        });
        // Reported synchronously from start: the list is read straight after it, with no wait.
        assertEquals(LiveErrorType.UNABLE_TO_CONNECT, errors.get(0).getType());
        manager.stop();
    }

    @Test
    public void aListenThatFailsIsKeptAndSentAgainAfterABackoff() throws Exception {
        LogSender sender = new LogSender(device(12));
        String api = System.getProperty(Config.API_URL_PROPERTY);
        // Sends to this address fail, so the first attempt to deliver the record fails.
        System.setProperty(Config.API_URL_PROPERTY, "http://localhost:1/music/api/");
        try {
            sender.start();
            sender.enqueue(new LogRecord(701, StreamType.RADIO, false));
            // TIMED_WAITING is taken to mean the sender is sleeping out its backoff after that
            // failure.
            await(() -> sender.getState() == Thread.State.TIMED_WAITING);
        } finally {
            // Put back before the interrupt, so the retry goes to the working API URL.
            System.setProperty(Config.API_URL_PROPERTY, api);
        }
        sender.interrupt(); // ends the backoff early
        // The record kept from the failed send arrives once the retry succeeds.
        await(() -> PlayerRoutes.listens.contains("701|1|0"));
        sender.shutdown();
    }

    @Test
    public void stopUnsubscribesAndCloses_aLostSocketIsReportedUnlessStopped() throws Exception {
        Events eventsA = new Events(), eventsB = new Events();
        LiveSession a = live(8, eventsA), b = live(8, eventsB);
        await(() -> subscribers("8_8_STREAM").size() == 2);

        b.stop();
        await(() -> subscribers("8_8_STREAM").size() == 1);
        // stop both unsubscribes from the channel and closes b's socket.
        assertTrue(LiveSocketServer.startOnce().received.contains("[\"unsub\",\"8_8_STREAM\"]"));
        await(() -> b.socketManager.socket.isClosed());

        // The server closes the one remaining subscriber, which is a's socket.
        subscribers("8_8_STREAM").iterator().next().close();
        await(() -> eventsA.lost.get() == 1);
        // b was stopped on purpose, so its closed socket is not reported as a loss.
        assertEquals(0, eventsB.lost.get());
    }

    @Test
    public void aRadioPlayerStopsWhenAnotherDeviceOfItsUserPlays() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        DeezerConnect connect = device(9);
        // Unlike theirs, mine is not started here; it is passed to the BasicPlayer.
        LiveSession mine = new LiveSession(connect);
        LiveSession theirs = live(9, new Events());
        String buffer = new File(app.getCacheDir(), "radio.buf").getPath();
        ConnectivityMonitor network = new ConnectivityMonitor();
        network.start(app);
        BasicPlayer radio = new BasicPlayer(new NativePlayerImpl(buffer), new ApiTrackSource(connect),
            new HttpDataSourceFactory(buffer, network), new DefaultHeaderBuilder(app), mine,
            new LogSender(connect), "radio", null);
        List<Exception> errors = new ArrayList<>();
        // Collects each error the player reports, together with its position.
        radio.addTimedErrorListener((e, position) -> errors.add(e));
        await(() -> subscribers("9_9_STREAM").size() == 2);

        TrackPlayerTest.addTrack(601, 5);
        radio.load(601, "601");
        await(() -> radio.getState() == PlayerStatus.READY);
        radio.play();
        await(() -> radio.getState() == PlayerStatus.PLAYING);
        theirs.play(602);
        // A play on another device of user 9 stops this player and reports a ConnectionException.
        await(() -> radio.getState() == PlayerStatus.STOPPED);
        assertTrue(errors.get(0) instanceof ConnectionException);
        // The player is released and both sessions stopped before the test ends.
        radio.release();
        mine.stop();
        theirs.stop();
    }
}
