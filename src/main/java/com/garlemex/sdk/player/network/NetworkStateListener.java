package com.garlemex.sdk.player.network;

/**
 * Interface that must be implemented to be notified when state of network change.
 */
public interface NetworkStateListener {
	/**
	 * Method called when state change.
	 * @param connected current state of connectiviy. if true, network is available, false if it is unavailable.
	 */
	public void onStateChanged(boolean connected);
}
