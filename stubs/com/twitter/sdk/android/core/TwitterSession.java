/*
 * Stand-in for the Twitter SDK's user session: the user's token and id.
 */
package com.twitter.sdk.android.core;

public class TwitterSession {
    private final TwitterAuthToken token;
    private final long userId;

    /**
     * Takes no user name, unlike the SDK's session.
     */
    public TwitterSession(TwitterAuthToken token, long userId) {
        this.token = token;
        this.userId = userId;
    }

    /** The user's token. */
    public TwitterAuthToken getAuthToken() {
        return token;
    }

    /** The user id. */
    public long getUserId() {
        return userId;
    }
}
