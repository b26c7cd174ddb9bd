/*
 * Stands for the web socket client's listener that the SDK's live session (SocketListener) implements
 * under the short name com.a.a.h; com.a.a.d hands the served Java-WebSocket client's events on to it.
 */
package com.a.a;

public interface h {
    /** The socket opened. */
    void a();

    /** The socket closed with a code and a reason. */
    void a(int code, String reason);

    /** A text message arrived. */
    void a(String message);

    /** The socket failed. */
    void b();
}
