/*
 * The listener of the live socket, which the SDK's live session (SocketListener) implements;
 * LiveSocket hands the Java-WebSocket client's events on to it.
 */
package com.garlemex.sdk.live.socket;

public interface LiveSocketListener {
    /** The socket opened. */
    void a();

    /** The socket closed with a code and a reason. */
    void a(int code, String reason);

    /** A text message arrived. */
    void a(String message);

    /** The socket failed. */
    void b();
}
