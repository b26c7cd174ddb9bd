/*
 * Turns live-service callbacks into player errors: each callback reports an error to the
 * timed-error listeners at the current position, then stops the player unless it is already
 * released; stop and connection loss also release it.
 */
package com.garlemex.sdk.player.impl;

import com.garlemex.sdk.request.callback.ApiException;
import com.garlemex.sdk.live.LiveStateListener;
import com.garlemex.sdk.player.event.PlayerStatus;
import com.garlemex.sdk.player.exception.ConnectionException;

/**
 * This class represents the listener on the state of the live stream.
 * 
 */
final class LiveStreamListener implements LiveStateListener {

    /** the player */
    final BasicPlayer player;

    LiveStreamListener(final BasicPlayer player) {
        this.player = player;
    }

    @Override
    public void onStarted() {
        player.notifyTimedError(new ConnectionException(), player.position);
        // ReleasedState does not accept stop, so calling it there would send a second error
        // through BasicPlayer.stop.
        if (player.getState() != PlayerStatus.RELEASED) {
            player.stop();
        }
    }

    @Override
    public void onStopped() {
        player.notifyTimedError(new ApiException(), player.position);
        if (player.getState() != PlayerStatus.RELEASED) {
            player.stop();
            player.release();
        }
    }

    @Override
    public void onConnectionLost() {
        player.notifyTimedError(new ConnectionException(), player.position);
        if (player.getState() != PlayerStatus.RELEASED) {
            player.stop();
            player.release();
        }
    }

}
