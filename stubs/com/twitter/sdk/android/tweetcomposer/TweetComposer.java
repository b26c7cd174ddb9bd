/*
 * Stand-in for the Twitter SDK's tweet composer kit and its composer (TweetComposer.Builder): shows the
 * text to send through the system's send screen (ACTION_SEND, text/plain). The app learns nothing
 * back; it counts its return as done.
 */
package com.twitter.sdk.android.tweetcomposer;

import android.content.Context;
import android.content.Intent;

public class TweetComposer {

    public static class Builder {
        private final Context context;
        private String text;

        public Builder(Context context) {
            this.context = context;
        }

        /** Sets the text. */
        public Builder text(String text) {
            this.text = text;
            return this;
        }

        /** Shows the composer. */
        public void show() {
            // Opens the system send screen, not the Twitter app or its web composer as the SDK
            // does.
            context.startActivity(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text));
        }
    }
}
