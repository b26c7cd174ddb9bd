package com.garlemex.sdk.player.exception;

/**
 * Exception used when a provided stream token is bad.
 *
 */
public class InvalidStreamTokenException extends DecodingException {
	
	/**
	 * Generate an exception with basic message.
	 */
	public InvalidStreamTokenException() {
		super("Invalid Stream Token");
	}
	
	/**
	 * Generate an exception with a specific message.
	 * @param message the message of the exception.
	 */
	protected InvalidStreamTokenException(String message) {
		// Protected so subclasses can set their own message while remaining catchable as this
		// type.
		super(message);
	}
	
}
