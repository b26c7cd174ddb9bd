package com.garlemex.sdk.player.impl;

import com.garlemex.sdk.player.event.PlayerStatus;

/**
 * 
 * The user can load a new source track or release the player.
 * 
 */
final class StoppedState extends PlayerState {

    /** The player. */
    final BasicPlayer player;

    StoppedState(final BasicPlayer player) {
        super(PlayerStatus.STOPPED);
        this.player = player;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void load(final long trackId, final String streamId) {
        // Loading again from STOPPED is allowed, and InitializingState replaces the previous
        // stream.
        this.player
                .setState(new InitializingState(player, trackId, streamId));
    }

    @Override
    public void waitForData() {
        // NOTHING TO DO

    }

    @Override
    public void resume() {
        // NOTHING TO DO

    }

    @Override
    public void stop() {
        // ALREADY STOPPED
    }

    /**
     * The only path to RELEASED.
     */
    @Override
    public void release() {
        this.player.setState(new ReleasedState(player));

    }

    @Override
    public void onEnter() {
        this.player.nativePlayer.stop();
        // dataSource is still null until the first successful load.
        if (this.player.dataSource != null) {
            this.player.dataSource.stop();

        }
        // Resetting without listening time means the stop is not counted. Buffer progress 0 is the
        // one backward step allowed.
        this.player.setPosition(0, false);
        this.player.setBufferProgress(0);
    }

}
