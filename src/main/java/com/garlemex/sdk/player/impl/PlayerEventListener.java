package com.garlemex.sdk.player.impl;

import com.garlemex.sdk.player.event.BufferErrorListener;
import com.garlemex.sdk.player.event.BufferEvent;
import com.garlemex.sdk.player.event.BufferEventListener;
import com.garlemex.sdk.player.event.BufferProgressListener;
import com.garlemex.sdk.player.event.PlaybackState;

/**
 * This class represents the event listener on a {@link DataSource}.
 * 
 */
final class PlayerEventListener implements BufferErrorListener,
        BufferProgressListener, BufferEventListener {

    /** The player. */
    final BasicPlayer player;

    /**
     * One instance serves as all three DataSource listeners. InitializingState attaches it to each
     * newly created stream.
     */
    PlayerEventListener(final BasicPlayer player) {
        this.player = player;
    }

    @Override
    public void onProgress(final double bufferProgress) {
        // The native buffer size follows the stream position only once some data has arrived.
        if (bufferProgress > 0) {
            this.player.nativePlayer.setBufferSize(player.streamPlayer
                    .getPosition());
        }
        // Store and clamp first, then notify with the clamped value, then re-evaluate.
        // Re-evaluating may switch between playing and waiting for data.
        this.player.setBufferProgress(bufferProgress);
        this.player.notifyProgress(player.bufferProgress);
        this.player.updateState();
    }

    @Override
    public void onEvent(final BufferEvent playerEvent,
            final double bufferProgress) {
        this.player.setBufferProgress(bufferProgress);
        this.player.notifyEvent(playerEvent, this.player.bufferProgress);
        this.player.updateState();
    }

    @Override
    public void onError(final Exception e, final double bufferProgress) {
        this.player.setBufferProgress(bufferProgress);
        this.player.notifyError(e, this.player.bufferProgress);
        // A released player is not stopped again, since ReleasedState refuses stop and would raise
        // another timed error.
        if (player.getState() != PlaybackState.RELEASED) {
            this.player.stop();
        }

    }
}
