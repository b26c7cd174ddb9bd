/*
 * Acts as the setup step of BillingHelper.checkOwnership: after setup succeeds it calls the
 * instance's a method with true and an InventoryListener, and a setup failure goes straight to the
 * caller.
 */
package com.lorremex.android.libs.social;

import com.lorremex.android.libs.ApiCallback;

class InventoryCallback extends ApiCallback {

    final BillingHelper helper;
    final ApiCallback callback;

    InventoryCallback(BillingHelper helper, ApiCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onResponse(String data) {
        helper.iabHelper.a(true, new InventoryListener(this));
    }

    @Override
    public void onError(String message) {
        callback.onError(message);
    }
}
