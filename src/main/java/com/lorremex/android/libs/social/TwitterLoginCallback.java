/*
 * Turns the auth client's result into the app's Callback: a session is stored in
 * TwitterHelper.session and reported as success, while a failure or a null session gives
 * onError(null).
 */
package com.lorremex.android.libs.social;

import com.lorremex.android.libs.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

final class TwitterLoginCallback extends com.twitter.sdk.android.core.Callback<TwitterSession> {

    final Callback callback;

    TwitterLoginCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void failure(TwitterException exception) {
        exception.printStackTrace();
        callback.onError(null);
    }

    @Override
    public void success(Result<TwitterSession> result) {
        // Stored before the check, so a null result also clears any earlier session.
        TwitterHelper.session = result.data;

        if (TwitterHelper.session != null) {
            callback.onSuccess(null);
        } else {
            callback.onError(null);
        }
    }
}
