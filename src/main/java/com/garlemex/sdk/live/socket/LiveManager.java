/*
 * Opens a websocket to the live server when constructed, appending the token to the configured
 * socket URL, and stores any connection failure instead of throwing it. start accepts the single
 * listener, reports a stored connect error to it, and queues a "sub" request. stop queues "unsub",
 * pauses, stops the sender thread and closes the socket. Outgoing text never goes to the socket
 * directly: sendMessage puts it on messageQueue, and MessageSenderThread drains that queue once
 * SocketListener.onOpen starts it. SocketListener reads listener to forward incoming frames,
 * closes and errors.
 */
package com.garlemex.sdk.live.socket;

import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import com.garlemex.sdk.config.Config;
import com.garlemex.sdk.live.LiveListener;
import com.garlemex.sdk.live.LiveProtocol;
import com.garlemex.sdk.live.message.LiveErrorType;
import com.garlemex.sdk.live.message.LiveException;

import org.json.JSONArray;

/**
 *
 * Create a live session server-side thanks to the Deezer token and start to listen to live commands.
 * <br/>Stop the manager in order to close the session
 *
 */
public final class LiveManager {

    /** Live socket */
    LiveSocket socket;

    /** Received messages from the live */
    LiveListener listener;

    /** Error met while connecting, reported to the listener given at start */
    private LiveException connectError;

    /** Application infos */
    private final long userId;

    /** Messages queued to be sent to the live service */
    final BlockingQueue<String> messageQueue = new LinkedBlockingQueue<String>();

    /** Thread sending the requests to the live socket */
    final MessageSenderThread messageThread = new MessageSenderThread(this);

    /** Listener for all socket events */
    private final LiveSocketListener socketListener = new SocketListener(this);

    /**
     * Create a LiveManager and connect to the live server
     * 
     * @param deezerToken
     *            A valid Deezer token
     * @param userId
     *            The user ID associated to the Deezer token
     */
    public LiveManager(String deezerToken, long userId) {
        super();
        // A null token is rejected before any connection attempt; userId is not checked.
        if (deezerToken == null) {
            throw new IllegalArgumentException("WSLiveManager doesn't support null deezerToken.");
        }

        this.userId = userId;

        try {
            // The token is appended to the socket URL as it stands.
            String url = Config.getLiveSocketUrl() + deezerToken;
            this.socket = new LiveSocket(URI.create(url), socketListener);
            this.socket.connect();
        } catch (Exception e) {
            // Any failure here, including URI.create rejecting a malformed URL, becomes
            // UNABLE_TO_CONNECT. It is only seen when start supplies a listener, because none
            // exists yet.
            connectError = new LiveException(LiveErrorType.UNABLE_TO_CONNECT, e.getMessage());
        }
    }

    /**
     * Stop listening server socket.
     * <br/>This call is asynchronous.
     */
    public final void stop() {
        // Only an open socket is unsubscribed and closed. Otherwise the call returns without
        // touching the sender thread or the listener.
        if (socket != null && socket.isOpen()) {
            // Sending end of subscribe
            JSONArray msg = new JSONArray();
            msg.put("unsub");
            msg.put(LiveProtocol.buildStreamKey(userId));
            // The unsubscribe goes through the queue like any other message; user 42 gives
            // ["unsub","42_42_STREAM"].
            sendMessage(msg.toString());

            // Asking for thread ending
            try {
                // The 250 ms pause gives the sender thread time to send the unsubscribe. Once
                // requestStop is called, the run loop exits at its next check and anything still
                // queued is never sent. An interruption only shortens the pause.
                Thread.sleep(250);
            } catch (InterruptedException e) {
            }

            messageThread.requestStop();

            // Closing connection
            socket.close();
            // With listener cleared, later close or error callbacks from SocketListener report
            // nothing.
            listener = null;
        }
    }

    /**
     * Sends the subscribe request
     * @param listener
     *            custom callback listener
     */
    public final void start(LiveListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("The listener can't be null.");
        }
        // A listener that is already set marks the manager as started, so a second start throws.
        if (this.listener != null) {
            throw new IllegalStateException("LiveManager had already been started. Can't be started again.");
        }
        this.listener = listener;
        // The error is reported, but the subscribe request is still queued afterwards.
        if (connectError != null) {
            listener.onError(connectError);
        }

        JSONArray parameters = new JSONArray();
        parameters.put("sub");
        // Uses the same key as the unsubscribe in stop, so both address the same stream.
        parameters.put(LiveProtocol.buildStreamKey(userId));
        sendMessage(parameters.toString());
    }

    /**
     * Queue a message for the messageThread to send through the socket
     * and wake the thread up if it is paused.
     *
     * @param message
     *            message to send
     */
    public final void sendMessage(String message) {
        boolean sent = false;
        while (!sent) {
            // offer on this unbounded LinkedBlockingQueue succeeds at once, so the loop normally
            // runs a single time.
            sent = messageQueue.offer(message);
        }
        // Waking after the enqueue ensures that a paused sender thread polls again and finds the
        // message.
        messageThread.wake();
    }


}
