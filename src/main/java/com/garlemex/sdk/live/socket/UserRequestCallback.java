/*
 * Receives the current-user API result for LiveSession. A User response stores the ID and, unless
 * stopped, creates the LiveManager, which connects the socket, then wakes the threads waiting for
 * the ID. An error or a raw response reports a lost connection and stops the session.
 */
package com.garlemex.sdk.live.socket;

import com.garlemex.sdk.model.User;
import com.garlemex.sdk.request.callback.ApiCallback;

final class UserRequestCallback extends ApiCallback {

    final LiveSession session;

    UserRequestCallback(LiveSession session) {
        super();
        this.session = session;
    }

    @Override
    public final void onError(Exception e, Object requestId) {
        // Listeners are told before stop runs, and stop sets stopRequested, which releases any
        // waiting threads.
        session.notifyConnectionLost();
        session.stop();
    }

    @Override
    public final void handleParsed(Object response, Object requestId) {
        // A response of any other type is ignored, so waiting threads keep waiting until stop.
        if (response instanceof User) {
            // Notifying user registration; a stopped session connects no more
            synchronized (session.userIdLock) {
                session.userId = ((User) response).getId();
                if (!session.stopRequested) {
                    session.socketManager = new LiveManager(session.deezerConnect.getAccessToken(), session.userId);
                }
                // The notify comes after the manager is created, so threads woken here find
                // socketManager set.
                session.userIdLock.notifyAll();
            }
        }
    }

    @Override
    public final void handleRaw(String error, Object requestId) {
        session.notifyConnectionLost();
        session.stop();
    }
}
