/*
 * Forwards each periodic AudioTrack notification to the player as a position update, using the
 * played position while stopping and the buffered position otherwise.
 */
package com.garlemex.sdk.player.impl;

import android.media.AudioTrack;

final class PositionListener implements AudioTrack.OnPlaybackPositionUpdateListener {
	final NativePlayerImpl player;
	
	PositionListener(NativePlayerImpl player) {
		this.player = player;
	}

	@Override
	public final void onMarkerReached(AudioTrack track) {
	}

	@Override
	public final void onPeriodicNotification(AudioTrack track) {
		if (player.stopping) {
			player.updatePosition(player.getPosition());
		} else {
			player.updatePosition(player.getBufferedPosition());
		}
	}
	
}
