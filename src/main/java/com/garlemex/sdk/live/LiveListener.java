package com.garlemex.sdk.live;

import com.garlemex.sdk.live.message.LiveException;
import com.garlemex.sdk.live.message.LiveMessage;

/**
 *
 * Allows to listen to live commands incoming from Deezer.
 *
 */
public interface LiveListener {

	/**
	 * Called whenever a new live message is received.
	 *
	 * @param message the live message
	 */
	void onMessage(LiveMessage message);

	/**
	 * Error occurred in live streaming process
	 *
	 * @param exception
	 *            Exception with error details
	 */
	void onError(LiveException exception);
}
