/*
 * Exception with a fixed message that reports the lost or taken-over music service connection; it
 * carries no cause.
 */
package com.garlemex.sdk.player.exception;

/**
 * {@link PlayerException} triggered when the connection a player relies on is lost or taken over.
 *
 */
public class ConnectionException extends PlayerException {

	/**
	 * Initialize the exception with the good parameters.
	 */
	public ConnectionException() {
		super("The connection to the music service was lost.");
	}

}
