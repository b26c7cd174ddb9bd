/*
 * Final RELEASED state: entering it releases the native player, stops the live service when one
 * was set up, and shuts down the log sender. A repeated release is ignored.
 */
package com.garlemex.sdk.player.impl;

import com.garlemex.sdk.player.event.PlayerStatus;

/**
 * 
 * In this state, all system resources are released.
 * 
 */
final class ReleasedState extends PlayerState {

    /** The player. */
    final BasicPlayer player;

    ReleasedState(final BasicPlayer player) {
        super(PlayerStatus.RELEASED);
        this.player = player;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void release() {
        // ALREADY RELEASED

    }

    @Override
    public void onEnter() {
        this.player.nativePlayer.release();
        if (this.player.livePolicy != null) {
            this.player.livePolicy.stop();

        }
        this.player.logSender.shutdown();
    }

}
