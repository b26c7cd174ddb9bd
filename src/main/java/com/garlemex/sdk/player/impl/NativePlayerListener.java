/*
 * Forwards native player callbacks to BasicPlayer: progress updates the listening position,
 * notifies the listeners and re-evaluates the state, while an error resets the position, reports
 * the error and stops the player.
 */
package com.garlemex.sdk.player.impl;

import com.garlemex.sdk.player.event.PlayerStatus;

/**
 * This class represents the position listener on a {@link Player}.
 */
final class NativePlayerListener implements PlayerListener {

    /** The player. */
    final BasicPlayer player;

    NativePlayerListener(final BasicPlayer player) {
        this.player = player;
    }

    @Override
    public void onProgress(final long position) {
        // Native progress counts as listening time. Listeners receive the clamped position, not
        // the raw value.
        this.player.setPosition(position, true);
        this.player.notifyPosition(player.position);
        this.player.updateState();
    }

    @Override
    public void onError(final Exception e) {
        // Position is reset before reporting, so the timed error always carries 0.
        this.player.setPosition(0, false);
        this.player.notifyTimedError(e, player.position);
        // A released player isn't stopped again; in every other state the error ends playback.
        if (player.getState() != PlayerStatus.RELEASED) {
            this.player.stop();
        }
    }

}
