package com.garlemex.sdk.player.impl;

import java.util.ArrayList;
import java.util.List;

import com.garlemex.sdk.player.AudioPlayer;
import com.garlemex.sdk.player.event.BufferErrorListener;
import com.garlemex.sdk.player.event.BufferEvent;
import com.garlemex.sdk.player.event.BufferEventListener;
import com.garlemex.sdk.player.event.BufferProgressListener;
import com.garlemex.sdk.player.event.PlaybackState;
import com.garlemex.sdk.player.impl.PositionListener;
import com.garlemex.sdk.player.event.TimedErrorListener;
import com.garlemex.sdk.player.event.TransitionListener;

/**
 * This player keeps lists of listeners notified on its events.
 * 
 */
public abstract class MultiListenerPlayer implements AudioPlayer {

    /** The position listeners. */
    private final List<PositionListener> positionListeners   = new ArrayList<PositionListener>();

    /** The transition listeners. */
    private final List<TransitionListener> transitionListeners = new ArrayList<TransitionListener>();

    /** The Timed Error listeners. */
    private final List<TimedErrorListener>    timedErrorListeners = new ArrayList<TimedErrorListener>();

    /** The error listeners. */
    private final List<BufferErrorListener>     errorListeners      = new ArrayList<BufferErrorListener>();

    /** The progress listeners. */
    private final List<BufferProgressListener> progressListeners   = new ArrayList<BufferProgressListener>();

    /** The event listeners. */
    private final List<BufferEventListener> eventListeners      = new ArrayList<BufferEventListener>();

    /**
     * Listeners are appended with no duplicate or null check, and this class offers no way to
     * remove them. Registering an object twice makes it receive each event twice.
     */
    @Override
    public final void addErrorListener(final BufferErrorListener listener) {
        this.errorListeners.add(listener);

    }

    @Override
    public final void addProgressListener(final BufferProgressListener listener) {
        this.progressListeners.add(listener);

    }

    @Override
    public final void addEventListener(final BufferEventListener listener) {
        this.eventListeners.add(listener);
    }

    @Override
    public final void addTimedErrorListener(final TimedErrorListener listener) {
        this.timedErrorListeners.add(listener);
    }

    @Override
    public final void addPositionListener(final PositionListener listener) {
        this.positionListeners.add(listener);
    }

    @Override
    public final void addTransitionListener(final TransitionListener listener) {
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
        for (final BufferProgressListener listener : progressListeners) {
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
        for (final PositionListener listener : positionListeners) {
            listener.onPositionChanged(position);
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

        for (final TimedErrorListener listener : timedErrorListeners) {
            listener.onError(e, position);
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

        for (final BufferErrorListener listener : errorListeners) {
            listener.onError(e, progress);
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
    protected final void notifyEvent(final BufferEvent event,
            final double progress) {

        for (final BufferEventListener listener : eventListeners) {
            listener.onEvent(event, progress);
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
            final PlaybackState state, final long position) {

        // Called by BasicPlayer.setState before the new state's onEnter. Listeners therefore see
        // the new state before its entry actions run, and those actions may trigger a further
        // transition.
        for (final TransitionListener listener : transitionListeners) {
            listener.onTransition(state, position);
        }
    }

}
