/*
 * Holds one listener of each kind (error, progress, playback state) for a data source and gives
 * subclasses final notify helpers that forward to them. Subclasses implement start, pause, stop
 * and getLength and call the helpers as the download advances. The setters and helpers are final,
 * so no subclass can change how listeners are stored or called, and every notification is
 * delivered directly instead of being buffered.
 */
package com.garlemex.sdk.player.impl;

import com.garlemex.sdk.player.event.ProgressErrorListener;
import com.garlemex.sdk.player.event.PlaybackState;
import com.garlemex.sdk.player.event.PlaybackStateListener;
import com.garlemex.sdk.player.event.ProgressListener;

/**
 * An abstract implementation of {@link DataSource}.
 * 
 */
public abstract class AbstractDataSource implements DataSource {

    /**
     * The listener for error events.
     */
    private ProgressErrorListener     errorListener;

    /**
     * The listener for new progress events.
     */
    private ProgressListener progressListener;

    /**
     * The listener for new events.
     */
    private PlaybackStateListener eventListener;

    /**
     * Each setter replaces the single listener slot for its kind. Passing null detaches it, and
     * later notifications of that kind are dropped.
     */
    @Override
    public final void setErrorListener(final ProgressErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public final void setProgressListener(final ProgressListener listener) {
        this.progressListener = listener;
    }

    @Override
    public final void setEventListener(final PlaybackStateListener listener) {
        this.eventListener = listener;
    }

    /**
     * Updates the progress listener if not null.
     * 
     * @param progress
     *            The provided new progress.
     */
    protected final void notifyProgress(final double progress) {
        // A missing listener is not an error. Events sent before a listener is set, or after it is
        // cleared, are lost rather than queued.
        if (progressListener == null) {
            return;
        }
        // The listener runs synchronously on the thread that calls notifyProgress, so the subclass
        // waits until onProgress returns.
        progressListener.onProgress(progress);
    }

    /**
     * Updates the error listener if not null.
     * 
     * @param e
     *            The provided error.
     * @param progress
     *            The progress at the time the event occurred.
     */
    protected final void notifyError(final Exception e, final double progress) {
        // Same single-listener rule as notifyProgress: with no listener the error goes nowhere.
        if (errorListener == null) {
            return;
        }
        // The exception is handed over as given, together with the progress at failure, and
        // nothing is rethrown here.
        errorListener.onProgressError(e, progress);
    }

    /**
     * Updates the event listener if not null.
     * 
     * @param event
     *            The provided event.
     * @param progress
     *            The progress at the time the event occurred.
     */
    protected final void notifyEvent(final PlaybackState event, final double progress) {
        // Same single-listener rule: state events with no listener are dropped.
        if (eventListener == null) {
            return;
        }
        // The event and the progress at that moment are passed together, so the listener doesn't
        // have to ask the source for its progress.
        eventListener.onPlaybackState(event, progress);
    }

}
