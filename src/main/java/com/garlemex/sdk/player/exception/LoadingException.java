/*
 * Player exception for a track that can't be loaded, optionally wrapping the underlying error so
 * that callers can inspect it through getCause.
 */
package com.garlemex.sdk.player.exception;

/**
 * {@link PlayerException} thrown when a track can't be loaded: the music service could not be
 * reached or refused to give the track.
 *
 */
public class LoadingException extends PlayerException {

	/**
	 * Initialize the exception with a message.
	 * @param message the message of the exception.
	 */
	public LoadingException(String message) {
		super(message);
	}

	/**
	 * Initialize the exception with a message and its cause.
	 * @param message the message of the exception.
	 * @param cause the error that prevented the loading.
	 */
	public LoadingException(String message, Throwable cause) {
		// The cause is attached after construction with initCause, so getCause returns the wrapped
		// network, API or JSON error.
		super(message);
		initCause(cause);
	}

}
