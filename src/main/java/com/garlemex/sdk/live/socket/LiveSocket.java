/*
 * The live socket: the web socket client of the SDK's live session (LiveManager, MessageSenderThread),
 * a thin class over the Java-WebSocket client that hands its events on to a LiveSocketListener.
 */
package com.garlemex.sdk.live.socket;

import java.net.URI;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class LiveSocket extends WebSocketClient {
    private final LiveSocketListener listener;

    public LiveSocket(URI uri, LiveSocketListener listener) {
        super(uri);
        this.listener = listener;
    }

    /** Sends a text message. */
    public void a(String message) {
        send(message);
    }

    /** Whether the socket is open. */
    public boolean b() {
        return isOpen();
    }

    /** Connects without waiting. */
    public void c() {
        connect();
    }

    /** Closes without waiting. */
    public void d() {
        close();
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        listener.a();
    }

    @Override
    public void onMessage(String message) {
        listener.a(message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        listener.a(code, reason);
    }

    @Override
    public void onError(Exception e) {
        listener.b();
    }
}
