/*
 * Stand-in for the billing helper (in-app billing) and the store's purchase screen. It answers
 * unpaid: setup succeeds, the inventory holds no purchase and a purchase flow ends unpaid. Only a
 * test's own call to recordPurchase puts a purchase in the account; then the inventory holds it
 * and a purchase flow for its product ends paid with it. Answers come on the main looper; the
 * purchase screen answers through the activity's onActivityResult, which the app forwards to
 * a(requestCode, resultCode, data).
 */
package com.b.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lorremex.standin.ScreenAnswer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class d {
    /** The purchases of the account, in the order they were made. */
    private static final List<m> purchases = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private h pendingListener;
    private int pendingRequestCode;

    public d(Context context, String publicKey) {
    }

    /** Records a purchase of sku in the account (a test's own call) and returns it. */
    public static m recordPurchase(String sku) {
        m purchase = new m(sku, "token-" + UUID.randomUUID());
        synchronized (purchases) {
            purchases.add(purchase);
        }
        return purchase;
    }

    private static m find(String sku) {
        synchronized (purchases) {
            for (m purchase : purchases) {
                if (sku == null || purchase.sku.equals(sku)) {
                    return purchase;
                }
            }
        }
        return null;
    }

    /** Starts setup; it succeeds. */
    public void a(final i listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(new k(0, "Setup successful"));
            }
        });
    }

    /** Queries the inventory. */
    public void a(boolean querySkuDetails, final j listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.a(new k(0, "Inventory refreshed"), new l(find(null)));
            }
        });
    }

    /** Opens the purchase screen for sku: paid only when the account holds a purchase of sku. */
    public void a(Activity activity, String sku, int requestCode, h listener, String extraData) {
        pendingListener = listener;
        pendingRequestCode = requestCode;
        m purchase = find(sku);
        if (purchase != null) {
            ScreenAnswer.post(activity, requestCode, Activity.RESULT_OK,
                    new Intent().putExtra("sku", purchase.sku).putExtra("token", purchase.token));
        } else {
            ScreenAnswer.post(activity, requestCode, Activity.RESULT_CANCELED, null);
        }
    }

    /** Takes the purchase screen's answer; false when it is not the pending flow's. */
    public boolean a(int requestCode, int resultCode, Intent data) {
        if (pendingListener == null || requestCode != pendingRequestCode) {
            return false;
        }
        h listener = pendingListener;
        pendingListener = null;
        if (resultCode == Activity.RESULT_OK) {
            listener.a(new k(0, "Success"), new m(data.getStringExtra("sku"), data.getStringExtra("token")));
        } else {
            listener.a(new k(1, "Purchase ended unpaid"), null);
        }
        return true;
    }

    /** Disposes the helper: a pending flow is dropped. */
    public void a() {
        pendingListener = null;
    }
}
