package com.garlemex.sdk.player.impl;

/**
 * Listener that must be notified when progress of player or errors happen.
 */
public interface PlayerListener {
	/**
	 * The current progress changed.
	 * @param ms the new progress.
	 */
	public void onProgress(long ms);
	
	/**
	 * Notify of an error. If errors happen, player should be stopped and this method should send an exception
	 * containing error information.
	 * 
	 * @param e exception containing error information.
	 */
	public void onError(Exception e);
}
