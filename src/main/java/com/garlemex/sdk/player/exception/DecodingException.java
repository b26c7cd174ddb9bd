/*
 * Player exception that carries only the message given by the caller, raised when service data for
 * a track can't be turned into a stream.
 */
package com.garlemex.sdk.player.exception;

/**
 * {@link PlayerException} thrown when what the music service gave for a track can't be decoded
 * into a stream.
 *
 */
public class DecodingException extends PlayerException {

	/**
	 * Initialize the exception with a message.
	 * @param message the message of the exception.
	 */
	public DecodingException(String message) {
		super(message);
	}

}
