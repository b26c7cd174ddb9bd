/*
 * Stand-in for the billing helper (in-app billing) and the store's purchase screen. It answers
 * unpaid: setup succeeds, the inventory holds no purchase and a purchase flow ends unpaid. Each
 * application has its own account; only a test's own call to recordPurchase puts a purchase in an
 * application's account; then its inventory holds it and a purchase flow for its product ends paid
 * with it. Answers come on the main looper; the purchase screen answers through the activity's
 * onActivityResult, which the app forwards to a(requestCode, resultCode, data).
 */
package com.b.a.a.a;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lorremex.standin.ScreenAnswer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public class d {
    /** The purchases of each application's account, in the order they were made. */
    private static final Map<Context, List<m>> purchases = new WeakHashMap<>();
    private final List<m> account;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private h pendingListener;
    private int pendingRequestCode;

    public d(Context context, String publicKey) {
        account = account(context.getApplicationContext());
    }

    private static List<m> account(Context application) {
        synchronized (purchases) {
            if (!purchases.containsKey(application)) {
                purchases.put(application, new ArrayList<m>());
            }
            return purchases.get(application);
        }
    }

    /** Records a purchase of sku in the application's account (a test's own call) and returns it. */
    public static m recordPurchase(Application application, String sku) {
        m purchase = new m(sku, "token-" + UUID.randomUUID());
        synchronized (purchases) {
            account(application).add(purchase);
        }
        return purchase;
    }

    /** The account's first purchase of sku, or of any product when sku is null. */
    private m find(String sku) {
        synchronized (purchases) {
            for (m purchase : account) {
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

    /** Opens the purchase screen for sku: paid only when the account holds a purchase of sku (a non-null one). */
    public void a(Activity activity, String sku, int requestCode, h listener, String extraData) {
        pendingListener = listener;
        pendingRequestCode = requestCode;
        m purchase = sku != null ? find(sku) : null;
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
