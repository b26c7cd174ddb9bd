package com.lorremex.android.libs.social;

import com.b.a.a.a.h;
import com.b.a.a.a.k;
import com.b.a.a.a.m;
import com.lorremex.android.libs.ApiCallback;
import com.lorremex.android.libs.ApiClient;

import org.json.JSONObject;

/**
 * A successful purchase is reported only through ApiClient.verifyReceipt. A failure passes
 * result.a() to the caller as the message, quoted as a JavaScript string for the page.
 */
class PurchaseListener implements h {

    final BillingHelper helper;
    final ApiCallback callback;

    PurchaseListener(BillingHelper helper, ApiCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void a(k result, m purchase) {
        if (result.b()) {
            ApiClient.verifyReceipt(
                helper.activity,
                purchase.f(),
                callback
            );
        } else {
            callback.onError(JSONObject.quote(result.a()));
        }
    }
}
