/*
 * Handles the result of the call made by InventoryCallback. When result.b() is true and inv.a()
 * returns a non-null m, its f() value goes to ApiClient.verifyReceipt together with the caller's
 * callback. In the other two cases the caller gets onError(null).
 */
package com.lorremex.android.libs.social;

import com.b.a.a.a.j;
import com.b.a.a.a.k;
import com.b.a.a.a.l;
import com.b.a.a.a.m;
import com.lorremex.android.libs.ApiClient;

class InventoryListener implements j {

    final InventoryCallback parent;

    InventoryListener(InventoryCallback parent) {
        this.parent = parent;
    }

    @Override
    public void a(k result, l inv) {
        if (result.b()) {
            m purchase = inv.a();

            if (purchase != null) {
                ApiClient.verifyReceipt(
                    parent.helper.activity,
                    purchase.f(),
                    parent.callback
                );
            } else {
                parent.callback.onError(null);
            }
        } else {
            parent.callback.onError(null);
        }
    }

}
