package com.garlemex.sdk.player.exception;

/**
 * Exception used when something wrong happened with the player. Represent general exception, if a more specific exception exists,
 * please use it.
 *
 */
public class PlayerException extends Exception {
	/**
	 * Initialize an exception with a message.
	 * @param message the message of the exception.
	 */
	public PlayerException(String message) {
		// Only a message is stored; this class offers no constructor that takes a cause.
		super(message);
	}
}
