/*
 * Base listener for API requests, with empty start and result hooks and default handlers that log
 * a missing network and any non-null error body.
 */
package com.lorremex.android.libs;

public abstract class ApiCallback implements ResponseListener {
    public void onStart() {
    }

    public void onResult(Boolean success) {
    }

    public void onNetworkUnavailable() {
        DebugLog.error("Network unavailable");
    }

    public void onError(String response) {
        if (response != null) {
            DebugLog.error(response);
        }
    }
}
