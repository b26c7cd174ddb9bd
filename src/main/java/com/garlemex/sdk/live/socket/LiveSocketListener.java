/*
 * The listener of the live socket, which the SDK's live session (SocketListener) implements;
 * LiveSocket hands the Java-WebSocket client's events on to it.
 */
package com.garlemex.sdk.live.socket;

/**
 * Each method is called from LiveSocket's matching callback; onClose receives no remote flag and
 * onError receives no exception.
 */
public interface LiveSocketListener {
    /** The socket opened. */
    void onOpen();

    /** The socket closed with a code and a reason. */
    void onClose(int code, String reason);

    /** A text message arrived. */
    void onMessage(String message);

    /** The socket failed. */
    void onError();
}
