/*
 * PLAYBACK_COMPLETED state: entering it starts the native player, play rewinds and returns to
 * PLAYING, and stop goes to STOPPED. Pause, wait and resume are ignored here.
 */
package com.garlemex.sdk.player.impl;

import com.garlemex.sdk.player.event.PlayerStatus;

/**
 * In this class, the playback restart or pass in stop state.
 * 
 */
final class PlaybackCompletedState extends PlayerState {

    /** The player. */
    final BasicPlayer player;

    PlaybackCompletedState(final BasicPlayer player) {
        super(PlayerStatus.PLAYBACK_COMPLETED);
        this.player = player;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void play() {
        // seekTo moves only MOD streams; for other streams the position stays where it is.
        player.seekTo(0);
        player.setState(new PlayingState(player));
    }

    @Override
    public void pause() {

    }

    @Override
    public void waitForData() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void complete() {

    }

    @Override
    public void stop() {
        player.setState(new StoppedState(player));
    }

    @Override
    public void onEnter() {
        player.nativePlayer.start();
    }

}
