/*
 * Failure categories carried by LiveException and switched on by LiveMessageHandler.
 */
package com.garlemex.sdk.live.message;

public enum LiveErrorType {
	ERROR_NEED_API_AUTH,
	CONNECTION_LOST,
	UNABLE_TO_CONNECT,
	UNKNOWN_ERROR
}
