/*
 * Static helper around the Twitter SDK for logging in and composing tweets. init sets up the SDK
 * once with the key and secret from resources and creates the auth client, and login needs that
 * client. A session stored by TwitterLoginCallback makes later logins answer at once. composeTweet
 * shows the composer and keeps the callback until completePending answers it; onActivityResult
 * forwards results to the auth client so an authorization can finish.
 */
package com.lorremex.android.libs.social;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lorremex.android.libs.Callback;
import com.lorremex.oxmo_puccino.R;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import io.fabric.sdk.android.Fabric;

public class TwitterHelper {

    /**
     * Guards init so repeated calls do not set up the SDK again.
     */
    private static boolean initialized = false;
    private static Callback<Void> pendingCallback;
    private static TwitterAuthClient loginClient;
    static TwitterSession session;

    /**
     * Only ever reports success; nothing here learns whether a tweet was sent.
     */
    public static void completePending() {
        if (pendingCallback != null) {
            pendingCallback.onSuccess(null);
            pendingCallback = null;
        }
    }

    public static void login(Activity activity, Callback<Void> callback) {
        // Only a session stored by an earlier login in this process skips authorization.
        if (session == null) {
            loginClient.authorize(activity, new TwitterLoginCallback(callback));
        } else {
            callback.onSuccess(null);
        }
    }

    public static void init(Application app) {
        if (!initialized) {
            TwitterAuthConfig authConfig = new TwitterAuthConfig(
                    app.getResources().getString(R.string.twitter_api_key),
                    app.getResources().getString(R.string.twitter_api_secret)
            );

            Fabric.with(
                app,
                new TwitterCore(authConfig),
                new TweetComposer()
            );

            loginClient = new TwitterAuthClient();

            initialized = true;
        }
    }

    public static void composeTweet(Context context, String text, Callback<Void> callback) {
        // A later composeTweet before completePending replaces this callback.
        pendingCallback = callback;
        TweetComposer.Builder composer = new TweetComposer.Builder(context)
                .text(text);

        composer.show();
    }

    public static boolean onActivityResult(int requestCode, int resultCode, Intent result) {
        if (loginClient != null) {
            loginClient.onActivityResult(requestCode, resultCode, result);
        }

        // Returns false even when the auth client handled the result.
        return false;
    }

    public static TwitterSession getSession() {
        return session;
    }

}
