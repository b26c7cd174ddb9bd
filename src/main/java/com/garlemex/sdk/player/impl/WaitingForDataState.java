/*
 * Playback state entered while buffered data runs short. Entering it pauses native output; resume
 * switches to playing, pause and stop move to their own states, and repeated play or wait requests
 * are ignored.
 */
package com.garlemex.sdk.player.impl;

import com.garlemex.sdk.player.event.PlayerStatus;

/**
 * The playback waits for the buffer to hold enough data ahead of the position; it resumes when it
 * does.
 * 
 */
final class WaitingForDataState extends PlayerState {

    /** The player. */
    final BasicPlayer player;

    WaitingForDataState(final BasicPlayer player) {
        super(PlayerStatus.WAITING_FOR_DATA);
        this.player = player;
    }

    /**
     * Reached through updateState once the buffer is sufficient again.
     */
    @Override
    public void resume() {
        // This state never restarts the native output itself; that is left to the playing state.
        this.player.setState(new PlayingState(player));
    }

    @Override
    public void play() {
        // ALREADY waiting to play
    }

    @Override
    public void waitForData() {
        // ALREADY waiting
    }

    @Override
    public void pause() {
        // Pausing while waiting goes straight to paused without passing through playing.
        this.player.setState(new PausedState(player));
    }

    @Override
    public void stop() {
        this.player.setState(new StoppedState(player));
    }

    @Override
    public void onEnter() {
        // The output stops until enough data is buffered.
        this.player.nativePlayer.pause();
    }

}
