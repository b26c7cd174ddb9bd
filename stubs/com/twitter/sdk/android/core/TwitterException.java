/*
 * Stand-in for the Twitter SDK's exception: a failed login.
 */
package com.twitter.sdk.android.core;

/**
 * Has no message constructors, unlike the SDK's exception.
 */
public class TwitterException extends RuntimeException {
}
