/*
 * Turns raw live events into LiveSession state notifications. A LimitationMessage whose unique ID
 * matches none of the session's recent play IDs triggers notifyStarted, while a matching one is
 * taken as an echo of this session's own play. Auth errors stop the session's listeners, and a
 * lost connection is reported only if stop was not requested.
 */
package com.garlemex.sdk.live.socket;

import com.garlemex.sdk.live.LiveListener;
import com.garlemex.sdk.live.message.LiveErrorType;
import com.garlemex.sdk.live.message.LiveException;
import com.garlemex.sdk.live.message.LiveMessage;
import com.garlemex.sdk.live.message.LimitationMessage;

final class LiveMessageHandler implements LiveListener {

    final LiveSession session;

    LiveMessageHandler(LiveSession session) {
        super();
        this.session = session;
    }

    @Override
    public final void onMessage(LiveMessage message) {
        // A null from an unparsed frame fails this instanceof test and is ignored.
        if (message instanceof LimitationMessage) {
            long msgId = ((LimitationMessage) message).getUniqueId();
            // Messages echoing one of this session's recent play events are ignored
            boolean startStream = true;
            // Unused slots of recentTimestamps hold 0, so an incoming unique ID of 0 also counts
            // as an echo.
            for (long id : this.session.recentTimestamps) {
                if (id == msgId) {
                    startStream = false;
                    break;
                }
            }
            if (startStream) {
                this.session.notifyStarted();
            }
        }
    }

    @Override
    public final void onError(LiveException ex) {
        if (ex.getType() == LiveErrorType.ERROR_NEED_API_AUTH) {
            this.session.notifyStopped();
        } else if (ex.getType() == LiveErrorType.CONNECTION_LOST && !this.session.stopRequested) {
            this.session.notifyConnectionLost();
        }
    }
}
