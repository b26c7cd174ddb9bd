/*
 * Callback that delivers a single boolean outcome.
 */
package com.lorremex.android.libs;

public interface BooleanCallback {
    void onResult(boolean result);
}
