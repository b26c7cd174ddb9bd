/*
 * Stand-in for the Facebook SDK's login result (the granted token is the current AccessToken).
 */
package com.facebook.login;

/**
 * The SDK's LoginResult also carries the access token and the granted and denied permissions; this
 * stub carries nothing.
 */
public class LoginResult {
    LoginResult() {
    }
}
