/*
 * Stand-in for the Twitter SDK's user session: the user's token and id.
 */
package com.twitter.sdk.android.core;

public class ag {
    private final TwitterAuthToken token;
    private final long userId;

    public ag(TwitterAuthToken token, long userId) {
        this.token = token;
        this.userId = userId;
    }

    /** The user's token. */
    public TwitterAuthToken a() {
        return token;
    }

    /** The user id. */
    public long c() {
        return userId;
    }
}
