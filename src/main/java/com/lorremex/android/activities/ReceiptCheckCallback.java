/*
 * Turns the ownership-check API response into either success or failure on the wrapped callback.
 */
package com.lorremex.android.activities;

import com.lorremex.android.libs.ApiCallback;
import com.lorremex.android.libs.Callback;
import com.lorremex.android.libs.JsonHelper;

class ReceiptCheckCallback extends ApiCallback {
    final WebViewHostCallbacks host;
    final Callback callback;

    ReceiptCheckCallback(WebViewHostCallbacks host, Callback callback) {
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void onResponse(String response) {
        JsonHelper result = JsonHelper.parse(response);
        Integer access = result.getIntOrNull("count_receipt");
        // A count_receipt above zero is reported as Error "expired", while a missing or zero count
        // reports success with null. For example, a count of 2 fails and a count of 0 succeeds.
        if (access != null && access > 0) {
            callback.onError(new Error("expired"));
        } else {
            callback.onSuccess(null);
        }
    }

    @Override
    public void onError(String error) {
        // Any API failure becomes Error "none", and the original error text is discarded.
        callback.onError(new Error("none"));
    }
}
