/*
 * The live socket: the web socket client of the SDK's live session (LiveManager, MessageSenderThread),
 * a thin class over the Java-WebSocket client that hands its events on to a LiveSocketListener. The
 * session sends, checks, connects and closes it through WebSocketClient's own methods.
 */
package com.garlemex.sdk.live.socket;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class LiveSocket extends WebSocketClient {
    private final LiveSocketListener listener;

    /**
     * The listener is fixed at construction and must not be null, since every callback calls it.
     */
    public LiveSocket(URI uri, LiveSocketListener listener) {
        super(uri);
        this.listener = listener;
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        listener.onOpen();
    }

    @Override
    public void onMessage(String message) {
        listener.onMessage(message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        // The remote flag, which tells whether the server closed the socket, is dropped; the
        // listener only gets the code and reason.
        listener.onClose(code, reason);
    }

    @Override
    public void onError(Exception e) {
        // The exception is dropped; the listener only learns that an error happened.
        listener.onError();
    }
}
