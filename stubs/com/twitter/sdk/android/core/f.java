/*
 * Stand-in for the Twitter SDK's result callback: success with a result, or failure.
 */
package com.twitter.sdk.android.core;

public abstract class f<T> {
    public abstract void a(u<T> result);

    public abstract void a(ad exception);
}
