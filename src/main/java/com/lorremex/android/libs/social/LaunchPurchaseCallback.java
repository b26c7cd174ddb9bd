/*
 * Acts as the setup step of BillingHelper.purchaseItem: after setup succeeds it launches the
 * purchase for the stored sku, and a setup failure reaches the caller unchanged.
 */
package com.lorremex.android.libs.social;

import com.lorremex.android.libs.ApiCallback;

class LaunchPurchaseCallback extends ApiCallback {

    final BillingHelper helper;
    final String sku;
    final ApiCallback callback;

    LaunchPurchaseCallback(BillingHelper helper, String sku, ApiCallback callback) {
        this.helper = helper;
        this.sku = sku;
        this.callback = callback;
    }

    @Override
    public void onResponse(String data) {
        helper.launchPurchase(sku, callback);
    }

    @Override
    public void onError(String message) {
        callback.onError(message);
    }

}
