/*
 * Stand-in for the Facebook SDK's result callback: success with a result, cancel, or error.
 */
package com.facebook;

public interface r<T> {
    void a(T result);

    void a();

    void a(u error);
}
