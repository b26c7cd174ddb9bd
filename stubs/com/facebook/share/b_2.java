/*
 * Stand-in for the Facebook SDK's share result: the id of the post the share made.
 */
package com.facebook.share;

public class b_2 {
    final String postId;

    public b_2(String postId) {
        this.postId = postId;
    }
}
