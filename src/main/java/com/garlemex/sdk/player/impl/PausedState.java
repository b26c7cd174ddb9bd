package com.garlemex.sdk.player.impl;

import com.garlemex.sdk.player.event.PlayerStatus;

/**
 * 
 * In this class, the playback can restart or stop and goes to waitingForData
 * state if there wasn't enough data in the buffer.
 * 
 */
final class PausedState extends PlayerState {

    /** The player. */
    final BasicPlayer player;

    PausedState(final BasicPlayer player) {
        super(PlayerStatus.PAUSED);
        this.player = player;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void play() {
        final PlayerState nextState;
        // Whether playback resumes directly or waits for more data depends on the same 6-point
        // buffer margin used throughout.
        if (this.player.isBufferSufficient()) {
            nextState = new PlayingState(player);
        } else {
            nextState = new WaitingForDataState(player);
        }
        this.player.setState(nextState);
    }

    @Override
    public void pause() {
        // ALREADY paused
    }

    /**
     * waitForData and resume are ignored so that updateState, driven by stream and position
     * callbacks, cannot take the player out of pause.
     */
    @Override
    public void waitForData() {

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
        this.player.nativePlayer.pause();
    }

}
