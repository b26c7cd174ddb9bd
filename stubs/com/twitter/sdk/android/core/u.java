/*
 * Stand-in for the Twitter SDK's result: the data it carries.
 */
package com.twitter.sdk.android.core;

public class u<T> {
    public final T a;

    public u(T data) {
        this.a = data;
    }
}
