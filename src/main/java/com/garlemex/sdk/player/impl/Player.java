package com.garlemex.sdk.player.impl;

/**
 * Interface that must be implemented by all low level players.
 *
 */
public interface Player {
	/**
	 * @return current position of player in track in milliseconds.
	 */
	public long getPosition();

	/**
	 * @return duration of the current track in milliseconds, 0 while unknown.
	 */
	public long getDuration();

	/**
	 * Start the playback.
	 */
	public void start();

	/**
	 * Pause the playback.
	 */
	public void pause();

	/**
	 * Stop playing the current track.
	 */
	public void stop();
	
	/**
	 * Seek to position.
	 * @param position new position of playback.
	 */
	public void seekTo(long position);
	
	/**
	 * Set size of buffer.
	 * @param ms size of buffer.
	 */
	public void setBufferSize(long ms);
	
	/**
	 * Release resources and memory allocated by player.
	 */
	public void release();
	
	/**
	 * @return current state of playback.
	 */
	public int getState();

	/**
	 * Set the playback rate.
	 * @param rate new playback rate.
	 */
	public void setPlaybackRate(long rate);
	
	/**
	 * Set the listener that will be notified in case of progress and error.
	 * @param listener listener to notify.
	 */
	public void setListener(PlayerListener listener);
}
