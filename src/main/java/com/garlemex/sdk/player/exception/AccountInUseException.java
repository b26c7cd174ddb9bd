package com.garlemex.sdk.player.exception;

/**
 * 
 * {@link PlayerException} triggered when a player is blocked because user account is already used.
 */
public class AccountInUseException extends PlayerException {
	
	/**
	 * Initialize the exception with the good parameters.
	 */
	public AccountInUseException() {
		// Takes no arguments, so every instance carries this same fixed message.
		super("Your Deezer account is currently beeing used on a different device.");
	}
	
}
