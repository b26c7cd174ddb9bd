/*
 * Stand-in for the Facebook SDK's exception: a refused login or a failed share.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
