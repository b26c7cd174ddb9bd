/*
 * Stand-in for the Facebook SDK's exception: a refused login or a failed share.
 */
package com.facebook;

public class u extends RuntimeException {
    public u(String message) {
        super(message);
    }
}
