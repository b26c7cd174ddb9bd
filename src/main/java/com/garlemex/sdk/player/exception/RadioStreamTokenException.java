package com.garlemex.sdk.player.exception;

/**
 * Exception used when you try to use a radio stream token that has already been decoded.
 */
public class RadioStreamTokenException extends InvalidStreamTokenException {
	
	/**
	 * Generate an exception.
	 */
	public RadioStreamTokenException() {
		// Extends InvalidStreamTokenException, so handlers catching that type also catch this one.
		super("StreamToken identifies a radio stream. As it has already been decoded, it can't be used anymore.");
	}
}
