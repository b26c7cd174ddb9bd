/*
 * Connects LiveSocket callbacks to LiveManager. Opening the socket starts the sender thread, and
 * incoming text is parsed by LiveProtocol and handed to the manager's listener. A close or an
 * error stops sending and reports a LiveException of type CONNECTION_LOST or UNKNOWN_ERROR while a
 * listener is set.
 */
package com.garlemex.sdk.live.socket;

import com.garlemex.sdk.live.LiveProtocol;
import com.garlemex.sdk.live.message.LiveErrorType;
import com.garlemex.sdk.live.message.LiveException;
import com.garlemex.sdk.live.message.LiveMessage;

/**
 * An instance is passed to the web socket in order to listen to socket events and pipe relevant information to the LiveManager
 * instance.
 *
 */
final class SocketListener implements LiveSocketListener {

    final LiveManager manager;

    SocketListener(LiveManager manager) {
        this.manager = manager;
    }

    /** Socket opened */
    @Override
    public final void onOpen() {
        // A Thread can be started only once, so a second onOpen on the same manager throws
        // IllegalThreadStateException.
        manager.messageThread.start();
    }

    /** Socket closed */
    @Override
    public final void onClose(int code, String description) {
        // The sender is stopped before reporting, so nothing more is written to the closed socket.
        manager.messageThread.requestStop();
        // The listener is null before start or after stop, and then the close is not reported.
        if (manager.listener != null) {
            manager.listener.onError(new LiveException(LiveErrorType.CONNECTION_LOST, "Connection lost"));
        }
    }

    /** Message received */
    @Override
    public final void onMessage(String message) {
        // Frames that do not parse or are not handled become null and are still forwarded;
        // LiveMessageHandler ignores them.
        LiveMessage liveMessage = LiveProtocol.parseMessage(message);
        manager.listener.onMessage(liveMessage);
    }

    /** Socket error */
    @Override
    public final void onError() {
        // stop sends the unsubscribe and closes the socket only while it is open.
        if (manager.socket != null && manager.socket.isOpen()) {
            manager.stop();
        }

        if (manager.listener != null) {
            manager.listener.onError(new LiveException(LiveErrorType.UNKNOWN_ERROR, "Live Websocket Error"));
        }
    }

}
