package com.garlemex.sdk.player.impl;

import com.garlemex.sdk.player.event.PlayerStatus;

/**
 * In this class, you will find the diagram state of the class BasicPlayer.
 * 
 */
public abstract class PlayerState {
    /** The current state of the playback. */
    private PlayerStatus state;

    /**
     * Default constructor.
     * 
     * @param state
     *            The playback state
     */
    protected PlayerState(final PlayerStatus state) {
        // The state value is fixed per instance. A transition installs a new PlayerState subclass
        // instead of changing this field.
        this.state = state;
    }

    /**
     * @return The current state
     */
    public final PlayerStatus getState() {
        return state;
    }

    /**
     * On enter into state.
     */
    public void onEnter() {
        // NOTHING TO DO
    }

    /**
     * Invoke this method to indicate that this Player is loading data from a
     * HTTP source.
     * 
     * @param trackId
     *            the track's id
     * @param streamId
     *            what the track source resolves into the stream
     */
    public void load(final long trackId, final String streamId) {
        // Every transition refuses by default, and a subclass accepts one only by overriding it.
        // The message names the target state the call would have led to. BasicPlayer catches this
        // exception and reports it as a timed error instead of letting it propagate.
        throw new IllegalStateException("Invalid transition from " + state
                + " to state " + PlayerStatus.INITIALIZING);
    }

    /**
     * Invoke this method to indicate that this Player has enough data to play
     * back from its current position and may start playing media.
     * 
     */
    public void play() {
        throw new IllegalStateException("Invalid transition from " + state
                + " to state " + PlayerStatus.PLAYING);
    }

    /**
     * Invoke this method to indicate that this Player should not start playing
     * media.
     * 
     */
    public void pause() {
        throw new IllegalStateException("Invalid transition from " + state
                + " to state " + PlayerStatus.PAUSED);
    }

    /**
     * Invoke this method to indicate that this Player has not enough data to
     * play back from its current position.
     * 
     */
    public void waitForData() {
        throw new IllegalStateException("Invalid transition from " + state
                + " to state " + PlayerStatus.WAITING_FOR_DATA);
    }

    /**
     * Invoke this method to indicate that this Player resumes the playback of
     * media.
     * 
     */
    public void resume() {
        // Reports PLAYING as the target, as play does. States that ignore resume override it with
        // an empty body.
        throw new IllegalStateException("Invalid transition from " + state
                + " to state " + PlayerStatus.PLAYING);
    }

    /**
     * Invoke this method to indicate that this Player has completed the
     * playback of media.
     * 
     */
    public void complete() {
        // Only PlayingState moves on here, and PlaybackCompletedState ignores a repeat. Elsewhere,
        // updateState reaching the end reports this exception as a timed error.
        throw new IllegalStateException("Invalid transition from " + state
                + " to state " + PlayerStatus.PLAYBACK_COMPLETED);
    }

    /**
     * Invoke this method to indicate that this Player has stopped the playback
     * of media.
     * 
     */
    public void stop() {
        throw new IllegalStateException("Invalid transition from " + state
                + " to state " + PlayerStatus.STOPPED);
    }

    /**
     * Invoke this method to indicate that this Player has released all
     * resources.
     * 
     */
    public void release() {
        // Only StoppedState moves on to RELEASED, and ReleasedState ignores a repeat. From any
        // other state the player must be stopped first.
        throw new IllegalStateException("Invalid transition from " + state
                + " to state " + PlayerStatus.RELEASED);
    }

}
