/*
 * Runs purchase and ownership requests through a lazily created com.b.a.a.a.d instance and makes
 * sure a one-time setup has finished first. purchaseItem and checkOwnership each wrap the caller's
 * ApiCallback, in LaunchPurchaseCallback or InventoryCallback, and pass the wrapper to
 * ensureSetup. ensureSetup either starts setup or answers the wrapper at once from setupState.
 * SetupListener writes the setup outcome back into setupState, and dispose clears the instance,
 * the activity and the state.
 */
package com.lorremex.android.libs.social;

import android.app.Activity;
import android.content.Intent;

import com.lorremex.android.libs.ApiCallback;
import com.lorremex.oxmo_puccino.R;

public class BillingHelper {

    /**
     * Request code sent with each purchase launch; onActivityResult forwards every request code to
     * the instance without comparing it to this value.
     */
    private static final int RC_REQUEST = 4;

    /**
     * Created in ensureSetup and set to null by dispose.
     */
    com.b.a.a.a.d iabHelper;
    Activity activity;
    // null = not started, 0 = setting up, 1 = ready, 2 = setup failed
    Integer setupState;

    public BillingHelper(Activity activity) {
        this.activity = activity;
    }

    private String getPublicKey() {
        // Any env string other than "release" selects the staging key.
        if (!activity.getResources().getString(R.string.env).equals("release")) {
            return activity.getResources().getString(R.string.iab_key_staging);
        }

        return activity.getResources().getString(R.string.iab_key);
    }

    /**
     * Reached only from LaunchPurchaseCallback after setup has succeeded, so iabHelper is set;
     * PurchaseListener carries the caller's callback to the purchase result.
     */
    final void launchPurchase(String sku, ApiCallback callback) {
        iabHelper.a(
            activity,
            sku,
            RC_REQUEST,
            new PurchaseListener(this, callback),
            "user@email.com"
        );
    }

    public void dispose() {
        if (iabHelper != null) {
            iabHelper.a();
            iabHelper = null;
        }
        activity = null;
        setupState = null;
    }

    public void checkOwnership(ApiCallback callback) {
        ensureSetup(new InventoryCallback(this, callback));
    }


    public void purchaseItem(String sku, ApiCallback callback) {
        ensureSetup(new LaunchPurchaseCallback(this, sku, callback));
    }

    /**
     * Returns what the instance reports for this result; false when setup was never started or
     * after dispose.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean result = false;
        if (iabHelper != null) {
            result = iabHelper.a(requestCode, resultCode, data);
        }

        return result;
    }

    protected void ensureSetup(ApiCallback callback) {
        if (setupState == null) {
            // Set to 0 before the instance is built, so a second call during setup does not start
            // another setup.
            setupState = 0;
            iabHelper = new com.b.a.a.a.d(activity, getPublicKey());
            iabHelper.a(new SetupListener(this, callback));
        } else {
            // While setupState is 0 neither branch runs, so a callback passed during setup gets no
            // answer from here.
            if (setupState == 1) {
                // callback is the wrapper here, so onResponse(null) moves it on to the actual
                // inventory query or purchase.
                callback.onResponse(null);
            } else if (setupState == 2) {
                callback.onError(null);
            }
        }
    }

}
