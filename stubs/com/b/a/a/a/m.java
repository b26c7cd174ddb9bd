/*
 * Stand-in for the billing helper's purchase: product id and purchase token, whose JSON is the
 * receipt the app sends to its server.
 */
package com.b.a.a.a;

import org.json.JSONException;
import org.json.JSONObject;

public class m {
    final String sku;
    final String token;

    m(String sku, String token) {
        this.sku = sku;
        this.token = token;
    }

    /** The receipt: {"productId", "purchaseToken"}. */
    public String f() {
        try {
            return new JSONObject().put("productId", sku).put("purchaseToken", token).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
