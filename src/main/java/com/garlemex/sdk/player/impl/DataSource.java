package com.garlemex.sdk.player.impl;

import java.io.IOException;

import com.garlemex.sdk.player.event.PlaybackStateListener;
import com.garlemex.sdk.player.event.ProgressErrorListener;
import com.garlemex.sdk.player.event.ProgressListener;

/**
 * A source that downloads a stream into the buffer file the native player reads.
 *
 */
public interface DataSource {

	/**
	 * @param listener notified of download errors, null for none.
	 */
	public void setErrorListener(ProgressErrorListener listener);

	/**
	 * @param listener notified of the download progress (0 to 100), null for none.
	 */
	public void setProgressListener(ProgressListener listener);

	/**
	 * @param listener notified when the download starts, pauses or stops, null for none.
	 */
	public void setEventListener(PlaybackStateListener listener);

	/**
	 * Starts the download.
	 * @throws IOException if the download can't be started.
	 */
	public void start() throws IOException;

	/**
	 * Pauses the download.
	 */
	public void pause();

	/**
	 * Cancels the download.
	 */
	public void stop();

	/**
	 * @return length in bytes of the buffer file once complete: the header and the stream.
	 */
	public long getLength();
}
