package com.garlemex.sdk.player.impl;

/**
 * Exception thrown when impossible to create header.
 * 
 *
 */
public final class HeaderException extends Exception {
	
	/**
	 * Generate an exception with the cause of exception.
	 * @param cause
	 */
	public HeaderException(Throwable cause) {
		// Fixed message, with the original failure kept as the cause.
		super("Impossible to create header.", cause);
	}
	
}
