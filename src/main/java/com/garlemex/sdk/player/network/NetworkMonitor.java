package com.garlemex.sdk.player.network;

import android.content.Context;

/**
 * 
 * Provide information about status of network.
 *
 */
public interface NetworkMonitor {
	/**
	 * Start the system.
	 * @param appCtx
	 */
	public void start(Context appCtx);
	/**
	 * Set the listener that will be notified when end state change.
	 * @param listener
	 */
	public void setListener(NetworkStateListener listener);
	/**
	 * @return true if an access to Internet exists
	 */
	public boolean isConnected();
}
