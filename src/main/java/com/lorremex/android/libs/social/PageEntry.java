/*
 * Immutable posting target, created only within this package and exported by toJson.
 */
package com.lorremex.android.libs.social;

import com.lorremex.android.libs.JsonHelper;

/**
 * One place the user can post to: their own wall or a page they manage, with the access token to
 * post there.
 */
public class PageEntry {

    final String id;
    final String name;
    /**
     * toJson writes this out, so whatever receives that JSON also receives the token.
     */
    final String accessToken;

    PageEntry(String id, String name, String accessToken) {
        this.id = id;
        this.name = name;
        this.accessToken = accessToken;
    }

    /**
     * Uses the keys of the /me/accounts answer: id, name, access_token.
     */
    public JsonHelper toJson() {
        return JsonHelper.createObject()
                .put("id", id)
                .put("name", name)
                .put("access_token", accessToken);
    }
}
