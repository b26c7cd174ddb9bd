/*
 * Runs LiveSession.start off the caller's thread. It waits for the user ID, pauses 250 ms, then
 * starts the session's LiveManager with messageHandler, which queues the subscribe request.
 */
package com.garlemex.sdk.live.socket;

final class SubscribeThread extends Thread {

    final LiveSession session;

    SubscribeThread(LiveSession session) {
        super();
        this.session = session;
    }

    @Override
    public final void run() {
        // A stop or interruption during the wait means no subscription is made.
        if (!session.waitForUserId()) {
            return;
        }

        // Delaying subscription
        try {
            // An interruption only shortens the delay; the subscription still proceeds.
            Thread.sleep(250);
        } catch (InterruptedException e) {
            // Do nothing
        }

        session.socketManager.start(session.messageHandler);
    }
}
