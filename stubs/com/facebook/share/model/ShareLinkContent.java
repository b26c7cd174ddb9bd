/*
 * Stand-in for the Facebook SDK's link share content and its builder: title, description, link and
 * picture.
 */
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
    private final String title;
    private final String description;
    private final Uri link;
    private final Uri picture;

    ShareLinkContent(String title, String description, Uri link, Uri picture) {
        this.title = title;
        this.description = description;
        this.link = link;
        this.picture = picture;
    }

    public String getContentTitle() {
        return title;
    }

    public String getContentDescription() {
        return description;
    }

    public Uri getContentUrl() {
        return link;
    }

    public Uri getImageUrl() {
        return picture;
    }

    public static class Builder {
        private String title;
        private String description;
        private Uri link;
        private Uri picture;

        public Builder setContentTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setContentUrl(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setImageUrl(Uri picture) {
            this.picture = picture;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(title, description, link, picture);
        }
    }
}
