/*
 * Stand-in for the Facebook SDK's link share content builder.
 */
package com.facebook.share.model;

import android.net.Uri;

public class f {
    private String title;
    private String description;
    private Uri link;
    private Uri picture;

    public f b(String title) {
        this.title = title;
        return this;
    }

    public f a(String description) {
        this.description = description;
        return this;
    }

    public f a(Uri link) {
        this.link = link;
        return this;
    }

    public f b(Uri picture) {
        this.picture = picture;
        return this;
    }

    public ShareLinkContent a() {
        return new ShareLinkContent(title, description, link, picture);
    }
}
