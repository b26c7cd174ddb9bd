/*
 * Stand-in for the Facebook SDK's link share content; the stand-in share
 * screen reads none of its fields, so it keeps none.
 */
package com.facebook.share.model;

public class ShareLinkContent {
    ShareLinkContent() {
    }
}
