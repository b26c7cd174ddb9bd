/*
 * Stand-in for the Facebook SDK's login result: the token the login granted.
 */
package com.facebook.login;

import com.facebook.AccessToken;

public class x {
    final AccessToken token;

    x(AccessToken token) {
        this.token = token;
    }
}
