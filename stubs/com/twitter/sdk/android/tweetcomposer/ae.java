/*
 * Stand-in for the Twitter SDK's tweet composer kit.
 */
package com.twitter.sdk.android.tweetcomposer;

public class ae {
}
