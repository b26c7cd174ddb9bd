package com.garlemex.sdk.player.impl;

/**
 * Called by {@link AudioTrackStarter} once the AudioTrack has been created and configured.
 *
 */
interface StartCallback {

	/**
	 * The AudioTrack is ready.
	 */
	void onStarted();
}
