package com.garlemex.sdk.player.impl;

import com.garlemex.sdk.player.network.NetworkStateListener;
import com.garlemex.sdk.player.event.PlaybackState;

final class NetworkStateHandler implements NetworkStateListener {
	final HttpDataSource source;
	
	NetworkStateHandler(HttpDataSource source) {
		this.source = source;
	}

	/**
	 * Ignored once STOPPED, since setState throws on leaving that state; otherwise connectivity
	 * resumes or pauses the download.
	 */
	@Override
	public final void onStateChanged(boolean connected) {
		//If current state is STOPPED, we must no notice the listener.
		if (source.state != PlaybackState.STOPPED) {
			source.setState(connected ? PlaybackState.STARTED : PlaybackState.PAUSED);
		}
		
	}
	
}
