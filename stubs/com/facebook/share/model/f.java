/*
 * Stand-in for the Facebook SDK's link share content builder; it takes the title,
 * description, link and picture the app sets, which the stand-in share screen does not need.
 */
package com.facebook.share.model;

import android.net.Uri;

public class f {
    public f b(String title) {
        return this;
    }

    public f a(String description) {
        return this;
    }

    public f a(Uri link) {
        return this;
    }

    public f b(Uri picture) {
        return this;
    }

    public ShareLinkContent a() {
        return new ShareLinkContent();
    }
}
