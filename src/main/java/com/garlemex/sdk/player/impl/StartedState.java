package com.garlemex.sdk.player.impl;

import com.garlemex.sdk.player.event.PlayerStatus;

/**
 * Initial state of the player: a track can be loaded.
 * 
 */
final class StartedState extends PlayerState {

    /** The player. */
    final BasicPlayer player;

    StartedState(final BasicPlayer player) {
        super(PlayerStatus.STARTED);
        this.player = player;
    }

    /**
     * {@inheritDoc}
     * 
     */
    @Override
    public void load(final long trackId, final String streamId) {
        // InitializingState.onEnter runs synchronously within this call.
        this.player
                .setState(new InitializingState(player, trackId, streamId));
    }

    /**
     * Lets a player that never loaded be stopped and then released.
     */
    @Override
    public void stop() {
        this.player.setState(new StoppedState(player));
    }

    @Override
    public void onEnter() {
        // NOTHING TO DO
    }

}
