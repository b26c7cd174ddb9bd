/*
 * Single-method listener interface whose done method receives one value of type T.
 */
package com.lorremex.android.libs;

public interface DoneListener<T> {
    void done(T param);
}
