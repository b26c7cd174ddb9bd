/*
 * Stand-in for the Twitter SDK's app credentials: the app's API key and secret.
 */
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    /**
     * Key and secret are dropped, unlike the SDK, which keeps them.
     */
    public TwitterAuthConfig(String key, String secret) {
    }
}
