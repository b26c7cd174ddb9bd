package com.garlemex.sdk.player.exception;

/**
 * {@link PlayerException} triggered when a user is not allowed to play a track.
 *
 */
public class NotAllowedException extends LoadingException {
	/**
	 * Initialize the exception with the good parameters.
	 */
	public NotAllowedException() {
		// The message is fixed, and callers cannot attach another message or a cause.
		super("User is not allowed to play that song.");
	}
	
}
