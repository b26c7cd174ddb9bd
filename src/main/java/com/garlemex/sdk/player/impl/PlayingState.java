package com.garlemex.sdk.player.impl;

import com.garlemex.sdk.player.event.PlayerStatus;

/**
 * In this state, the playback can be paused or stopped and want more data.
 * 
 */
final class PlayingState extends PlayerState {

    /** The player. */
    final BasicPlayer player;

    PlayingState(final BasicPlayer player) {
        super(PlayerStatus.PLAYING);
        this.player = player;
    }

    @Override
    public void play() {
        // ALREADY playing
    }

    @Override
    public void pause() {
        this.player.setState(new PausedState(player));
    }

    /**
     * Reached through updateState when the buffer falls within 6 points of the playback position.
     */
    @Override
    public void waitForData() {
        this.player.setState(new WaitingForDataState(player));
    }

    /**
     * Ignored so that updateState, called on every progress callback, causes no repeated
     * transition or notification while playing.
     */
    @Override
    public void resume() {
        // ALREADY PLAYING

    }

    @Override
    public void complete() {
        this.player.setState(new PlaybackCompletedState(player));

    }

    @Override
    public void stop() {
        this.player.setState(new StoppedState(player));

    }

    @Override
    public void onEnter() {
        // Relies on dataSource having been created by InitializingState before any path can
        // reach PLAYING.
        player.nativePlayer.setBufferSize(player.dataSource.getLength());
        this.player.nativePlayer.start();
    }

}
