/*
 * Stand-in for the Twitter SDK's core kit, made with the app's credentials.
 */
package com.twitter.sdk.android.core;

public class TwitterCore {
    /**
     * The config is dropped; the SDK's TwitterCore keeps it.
     */
    public TwitterCore(TwitterAuthConfig config) {
    }
}
