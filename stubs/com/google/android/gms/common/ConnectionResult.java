/*
 * Stand-in for the play services' connection result: why a connection failed.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    private final String message;

    /**
     * Play services builds a ConnectionResult from a status code and offers getErrorCode; this
     * stub holds only a message.
     */
    public ConnectionResult(String message) {
        this.message = message;
    }

    /** Why the connection failed. */
    public String getErrorMessage() {
        return message;
    }
}
