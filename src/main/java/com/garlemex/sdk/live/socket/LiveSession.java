/*
 * Coordinates a live session. The constructor fires an asynchronous current-user request, and its
 * callback stores userId and creates the LiveManager under userIdLock. start and play each spawn a
 * thread that blocks in waitForUserId until the ID is known or a stop is requested, so both may be
 * called before the request completes. stop sets stopRequested under the same lock, which wakes
 * those threads, and stops the manager if one exists. Live events come back through
 * messageHandler, which calls the notify methods that fan out to stateListeners in registration
 * order.
 */
package com.garlemex.sdk.live.socket;

import java.util.ArrayList;
import java.util.List;

import com.garlemex.sdk.connect.DeezerConnect;
import com.garlemex.sdk.live.LiveListener;
import com.garlemex.sdk.live.LiveService;
import com.garlemex.sdk.live.LiveStateListener;
import com.garlemex.sdk.request.ApiRequest;
import com.garlemex.sdk.request.ApiRequestTask;
import com.garlemex.sdk.request.RequestFactory;
import com.garlemex.sdk.request.callback.ApiCallback;

/**
 *
 * Bootstrap a connection to live server
 *
 */
public final class LiveSession implements LiveService {

    /** Store all consumers of the incoming live */
    private final List<LiveStateListener> stateListeners = new ArrayList<LiveStateListener>();

    /** Deezer ID of the user to connect */
    long userId = -1;

    /** Has the session been asked to stop? */
    boolean stopRequested;

    /** Store the last play dates */
    final long[] recentTimestamps = new long[5];
    /**
     * recentIndex is the next slot to overwrite in the five-entry ring and wraps from 4 to 0.
     * PlayEventThread updates it while holding the recentTimestamps monitor.
     */
    int recentIndex = 0;

    /** Real-time management - @see {@link LiveManager} */
    LiveManager socketManager;

    /** Lock notified once the user ID is known */
    final Object userIdLock = new Object();

    /** Deezer connection */
    final DeezerConnect deezerConnect;

    /**
     * Creates a live session
     *
     * @param deezerConnect
     *            A connected DeezerConnect object, allowing to send api requests.
     */
    public LiveSession(DeezerConnect deezerConnect) {
        // Kept so that the user callback can later read the access token.
        this.deezerConnect = deezerConnect;

        // Get the user ID
        ApiRequest req = RequestFactory.getCurrentUser();
        // userCallback and messageHandler are already initialised here even though they are
        // declared below, because field initialisers run before the constructor body.
        new ApiRequestTask(deezerConnect, userCallback).execute(new ApiRequest[] { req });
    }

    /**
     * Starts the live subscription
     */
    @Override
    public final void start() {
        // Register user
        SubscribeThread runnable = new SubscribeThread(this);
        // Each call starts another thread. LiveManager.start rejects a second listener with
        // IllegalStateException, which is thrown on that thread.
        runnable.start();
    }

    /**
     * Plays the given ID song.
     *
     * @param playedSongId
     *            ID of the song being played
     */
    @Override
    public final void play(long playedSongId) {
        // Returns at once, and each play has its own thread, so the order in which play events are
        // sent is not guaranteed.
        new PlayEventThread(this, playedSongId).start();
    }

    /**
     * Adds a state listener
     *
     * @param listener
     *            A new LiveStateListener
     */
    @Override
    public final void addListener(LiveStateListener listener) {
        // A null listener is ignored, while adding the same listener twice makes it notified
        // twice.
        if (listener != null) {
            stateListeners.add(listener);
        }
    }

    /**
     * Stops the live session.
     * <p>
     * This call is asynchronous.
     * </p>
     */
    @Override
    public final void stop() {
        // Setting the flag under userIdLock makes it visible to waiters and to the user callback.
        // If the ID is not yet known, the callback then skips creating a LiveManager.
        synchronized (userIdLock) {
            stopRequested = true;
            userIdLock.notifyAll();
        }
        // socketManager stays null when stop comes before the user ID, so there is nothing to
        // close.
        if (socketManager != null) {
            socketManager.stop();
        }
    }

    /**
     * Notifies the listeners that the live has started
     */
    protected final void notifyStarted() {
        // Listeners run on the caller's thread, which here is a socket or API callback thread
        // rather than the thread that registered them.
        for (LiveStateListener listener : stateListeners) {
            listener.onStarted();
        }
    }

    /**
     * Notifies the listeners that the live has stopped
     */
    protected final void notifyStopped() {
        for (LiveStateListener listener : stateListeners) {
            listener.onStopped();
        }
    }

    /**
     * Notifies the listeners that the connection was lost
     */
    protected final void notifyConnectionLost() {
        for (LiveStateListener listener : stateListeners) {
            listener.onConnectionLost();
        }
    }

    /**
     * Waits until the user ID is known.
     *
     * @return false if the session was stopped or the wait interrupted first
     */
    final boolean waitForUserId() {
        // The loop guards against spurious wakeups. It returns true only once userId is set and no
        // stop was requested; a stop before the ID arrives returns false.
        synchronized (userIdLock) {
            while (this.userId == -1 && !stopRequested) {
                try {
                    userIdLock.wait();
                } catch (InterruptedException e) {
                    // An interrupted waiter gives up and reports false, as if stopped.
                    return false;
                }
            }
            return !stopRequested;
        }
    }

    /** Grab API request to obtain Deezer ID of the logged-in user */
    private final ApiCallback userCallback = new UserRequestCallback(this);

    /** Handle Live update event received */
    final LiveListener messageHandler = new LiveMessageHandler(this);
}
