package com.garlemex.sdk.player.impl;

import com.garlemex.sdk.player.event.PlayerStatus;

/**
 * This state is triggered once the uri is valid and the TrackSource gives all
 * needed information. Then the playback can start.
 * 
 */
final class ReadyState extends PlayerState {

    /**
     * The player.
     */
    final BasicPlayer player;

    ReadyState(final BasicPlayer player) {
        super(PlayerStatus.READY);
        this.player = player;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void play() {
        // Uses the same buffer check as PausedState.play: enough data means PLAYING, otherwise
        // WAITING_FOR_DATA.
        if (this.player.isBufferSufficient()) {
            this.player.setState(new PlayingState(player));
        } else {
            this.player.setState(new WaitingForDataState(player));

        }
    }

    /**
     * Ignoring waitForData and resume keeps the player in READY while the stream buffers, until
     * play is called.
     */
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
        this.player.setState(new StoppedState(player));
    }

    @Override
    public void onEnter() {
        // NOTHING TO DO
    }

}
