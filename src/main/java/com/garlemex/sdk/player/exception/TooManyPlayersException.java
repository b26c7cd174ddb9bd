package com.garlemex.sdk.player.exception;

/**
 * {@link PlayerException} thrown when too many players has been created and never released.
 *
 */
public class TooManyPlayersException extends PlayerException {

	/**
	 * Generate the exception.
	 */
	public TooManyPlayersException() {
		// Fixed message pointing callers to release() on players they no longer use.
		super("Too many players created. Please call release() on unused players.");
	}
	
}
