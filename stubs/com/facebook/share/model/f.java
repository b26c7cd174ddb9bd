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

    /** Sets the title. */
    public f b(String title) {
        this.title = title;
        return this;
    }

    /** Sets the description. */
    public f a(String description) {
        this.description = description;
        return this;
    }

    /** Sets the link. */
    public f a(Uri link) {
        this.link = link;
        return this;
    }

    /** Sets the picture. */
    public f b(Uri picture) {
        this.picture = picture;
        return this;
    }

    public ShareLinkContent a() {
        return new ShareLinkContent(title, description, link, picture);
    }
}
