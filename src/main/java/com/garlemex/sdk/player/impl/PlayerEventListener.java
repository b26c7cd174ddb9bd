/*
 * Relays data-source callbacks to the player. Each callback stores the reported buffer progress,
 * which the player clamps to 0–100, and forwards the stored value to the player's own listeners.
 * Progress and playback events then re-evaluate the state through updateState, while an error
 * stops the player.
 */
package com.garlemex.sdk.player.impl;

import com.garlemex.sdk.player.event.ProgressErrorListener;
import com.garlemex.sdk.player.event.PlaybackState;
import com.garlemex.sdk.player.event.PlaybackStateListener;
import com.garlemex.sdk.player.event.ProgressListener;
import com.garlemex.sdk.player.event.PlayerStatus;

/**
 * This class represents the event listener on a {@link DataSource}.
 * 
 */
final class PlayerEventListener implements ProgressErrorListener,
        ProgressListener, PlaybackStateListener {

    /** The player. */
    final BasicPlayer player;

    PlayerEventListener(final BasicPlayer player) {
        this.player = player;
    }

    @Override
    public void onProgress(final double bufferProgress) {
        // The native buffer size follows the stream length, known once some data has arrived.
        if (bufferProgress > 0) {
            this.player.nativePlayer.setBufferSize(player.dataSource
                    .getLength());
        }
        // A nonzero value below the stored one makes setBufferProgress throw; for example, stored
        // 40 followed by a report of 35.
        this.player.setBufferProgress(bufferProgress);
        this.player.notifyProgress(player.bufferProgress);
        this.player.updateState();
    }

    @Override
    public void onPlaybackState(final PlaybackState playerEvent,
            final double bufferProgress) {
        this.player.setBufferProgress(bufferProgress);
        this.player.notifyEvent(playerEvent, this.player.bufferProgress);
        this.player.updateState();
    }

    @Override
    public void onProgressError(final Exception e, final double bufferProgress) {
        this.player.setBufferProgress(bufferProgress);
        this.player.notifyError(e, this.player.bufferProgress);
        // ReleasedState rejects stop, so the guard avoids a second error notification.
        if (player.getState() != PlayerStatus.RELEASED) {
            this.player.stop();
        }

    }
}
