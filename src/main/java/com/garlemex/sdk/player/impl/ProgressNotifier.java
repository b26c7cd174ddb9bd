package com.garlemex.sdk.player.impl;

/**
 * This class defines listeners for reading progress.
 * 
 */
public abstract class ProgressNotifier implements Player {

    /** The listener of the playback progress */
    private PlayerListener positionListener;

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setListener(final PlayerListener listener) {
        // Only one listener is kept. A later call replaces the earlier one, and null silences both
        // error and position callbacks.
        this.positionListener = listener;
    }

    /**
     * Updates the error listener.
     * 
     * @param e
     *            The provided error.
     */
    protected final void notifyError(final Exception e) {
        // Errors raised while no listener is attached are dropped silently.
        if (positionListener != null) {
            positionListener.onError(e);
        }
    }

    /**
     * Updates the progress listener.
     * 
     * @param position
     *            The position.
     */
    protected final void notifyPosition(final long position) {
        if (positionListener != null) {
            positionListener.onProgress(position);
        }
    }

}
