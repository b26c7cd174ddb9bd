/*
 * Stand-in for the Facebook SDK's link share content: title, description, link and picture.
 */
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
    public final String title;
    public final String description;
    public final Uri link;
    public final Uri picture;

    ShareLinkContent(String title, String description, Uri link, Uri picture) {
        this.title = title;
        this.description = description;
        this.link = link;
        this.picture = picture;
    }
}
