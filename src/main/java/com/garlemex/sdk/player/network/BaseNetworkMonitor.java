package com.garlemex.sdk.player.network;

/**
 * This class is an implementation skeleton of {@link NetworkMonitor} interface.
 * 
 *
 */
public abstract class BaseNetworkMonitor implements NetworkMonitor{
	/**
	 * Starts as connected, so an initial setConnected(true) notifies nobody.
	 */
	private boolean connected = true;
	private NetworkStateListener listener;
	
	@Override
	public final void setListener(NetworkStateListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Change the current state.
	 * @param connected true to set the current state to "connected".
	 */
	protected final void setConnected(boolean connected)  {
		// The listener is called only on a real change, on the caller's thread, and may be absent.
		if (this.connected != connected) {
			this.connected = connected;
			if (listener != null) {
				listener.onStateChanged(this.connected);
			}
		}
	}
	
	@Override
	public final boolean isConnected() {
		return connected;
	}
	
}
