/*
 * Stand-in for the Facebook SDK's share result (Sharer.Result).
 */
package com.facebook.share;

public interface Sharer {
    /**
     * The SDK's Result carries the posted item's id through getPostId; this stub's Result holds
     * nothing.
     */
    class Result {
    }
}
