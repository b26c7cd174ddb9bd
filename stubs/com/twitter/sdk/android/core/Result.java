/*
 * Stand-in for the Twitter SDK's result: the data it carries.
 */
package com.twitter.sdk.android.core;

public class Result<T> {
    /**
     * Carries only data; the SDK's Result also carries the HTTP response.
     */
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
