package com.garlemex.sdk.player.impl;

import java.util.ArrayList;
import java.util.List;

import com.garlemex.sdk.player.AudioPlayer;
import com.garlemex.sdk.player.event.ProgressErrorListener;
import com.garlemex.sdk.player.event.PlaybackState;
import com.garlemex.sdk.player.event.PlaybackStateListener;
import com.garlemex.sdk.player.event.ProgressListener;
import com.garlemex.sdk.player.event.PlayerStatus;
import com.garlemex.sdk.player.event.TimeListener;
import com.garlemex.sdk.player.event.TimeErrorListener;
import com.garlemex.sdk.player.event.PlayerStatusListener;

/**
 * This player keeps lists of listeners notified on its events.
 * 
 */
public abstract class MultiListenerPlayer implements AudioPlayer {

    /** The position listeners. */
    private final List<TimeListener> positionListeners   = new ArrayList<TimeListener>();

    /** The transition listeners. */
    private final List<PlayerStatusListener> transitionListeners = new ArrayList<PlayerStatusListener>();

    /** The Timed Error listeners. */
    private final List<TimeErrorListener>    timedErrorListeners = new ArrayList<TimeErrorListener>();

    /** The error listeners. */
    private final List<ProgressErrorListener>     errorListeners      = new ArrayList<ProgressErrorListener>();

    /** The progress listeners. */
    private final List<ProgressListener> progressListeners   = new ArrayList<ProgressListener>();

    /** The event listeners. */
    private final List<PlaybackStateListener> eventListeners      = new ArrayList<PlaybackStateListener>();

    /**
     * Listeners are appended with no duplicate or null check, and this class offers no way to
     * remove them. Registering an object twice makes it receive each event twice.
     */
    @Override
    public final void addErrorListener(final ProgressErrorListener listener) {
        this.errorListeners.add(listener);

    }

    @Override
    public final void addProgressListener(final ProgressListener listener) {
        this.progressListeners.add(listener);

    }

    @Override
    public final void addEventListener(final PlaybackStateListener listener) {
        this.eventListeners.add(listener);
    }

    @Override
    public final void addTimedErrorListener(final TimeErrorListener listener) {
        this.timedErrorListeners.add(listener);
    }

    @Override
    public final void addPositionListener(final TimeListener listener) {
        this.positionListeners.add(listener);
    }

    @Override
    public final void addTransitionListener(final PlayerStatusListener listener) {
        this.transitionListeners.add(listener);

    }

    /**
     * Notify progress listeners.
     * 
     * @param progress
     *            The provided progress.
     */
    protected final void notifyProgress(final double progress) {
        // Listeners run in registration order on the calling thread. One that throws stops the
        // loop, so later listeners miss that event. Adding a listener from inside a callback makes
        // the ArrayList iterator throw ConcurrentModificationException.
        for (final ProgressListener listener : progressListeners) {
            listener.onProgress(progress);
        }
    }

    /**
     * Notify position listeners.
     * 
     * @param position
     *            Provided position in millisecond.
     */
    protected final void notifyPosition(final long position) {
        // BasicPlayer passes milliseconds already clamped to the range from 0 to the duration.
        for (final TimeListener listener : positionListeners) {
            listener.onTime(position);
        }
    }

    /**
     * Notify Timed Error listeners.
     * 
     * @param e
     *            The provided error.
     * 
     * @param position
     *            The position at this time.
     */
    protected final void notifyTimedError(final Exception e, final long position) {

        for (final TimeErrorListener listener : timedErrorListeners) {
            listener.onTimeError(e, position);
        }
    }

    /**
     * Notify error listeners.
     * 
     * @param e
     *            The provided error.
     * 
     * @param progress
     *            The progress at this time.
     */
    protected final void notifyError(final Exception e, final double progress) {

        for (final ProgressErrorListener listener : errorListeners) {
            listener.onProgressError(e, progress);
        }
    }

    /**
     * Notify event listeners.
     * 
     * @param event
     *            the provided event
     * @param progress
     *            The progress at this time.
     */
    protected final void notifyEvent(final PlaybackState event,
            final double progress) {

        for (final PlaybackStateListener listener : eventListeners) {
            listener.onPlaybackState(event, progress);
        }
    }

    /**
     * Notify transition listeners.
     * 
     * @param state
     *            new player state
     * @param position
     *            the current position at this time
     */
    public final void notifyTransition(
            final PlayerStatus state, final long position) {

        // Called by BasicPlayer.setState before the new state's onEnter. Listeners therefore see
        // the new state before its entry actions run, and those actions may trigger a further
        // transition.
        for (final PlayerStatusListener listener : transitionListeners) {
            listener.onPlayerStatus(state, position);
        }
    }

}
