/*
 * Receives the setup result started by BillingHelper.ensureSetup and records it in setupState, 1
 * when result.b() is true and 2 otherwise, so later requests skip setup. The state is written
 * before the wrapped callback is answered, so work that callback starts sees the final state.
 */
package com.lorremex.android.libs.social;

import com.b.a.a.a.i;
import com.b.a.a.a.k;
import com.lorremex.android.libs.ApiCallback;
import com.lorremex.android.libs.DebugLog;

class SetupListener implements i {

    final BillingHelper helper;
    final ApiCallback callback;

    SetupListener(BillingHelper helper, ApiCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void a(k result) {
        if (result.b()) {
            DebugLog.debug("In-app Billing setup: " + result);
            helper.setupState = 1;
            callback.onResponse(null);
        } else {
            DebugLog.debug("Problem setting up In-app Billing: " + result);
            helper.setupState = 2;
            callback.onError(null);
        }
    }
}
