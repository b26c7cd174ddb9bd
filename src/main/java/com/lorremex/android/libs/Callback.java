/*
 * Generic result callback: onSuccess receives the value, onError receives an Error.
 */
package com.lorremex.android.libs;

public interface Callback<T> {
    void onSuccess(T item);
    void onError(Error e);
}
