package com.lorremex.android.libs.social;

import com.lorremex.android.libs.Callback;
import com.twitter.sdk.android.core.ad;
import com.twitter.sdk.android.core.f;
import com.twitter.sdk.android.core.u;

/**
 * Stores the session in TwitterHelper before reporting, so getSession sees it. A null session
 * counts as failure. Errors are printed and reported as null.
 */
final class TwitterLoginCallback extends f<com.twitter.sdk.android.core.ag> {

    final Callback callback;

    TwitterLoginCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void a(ad exception) {
        exception.printStackTrace();
        callback.onError(null);
    }

    @Override
    public void a(u<com.twitter.sdk.android.core.ag> result) {
        TwitterHelper.session = result.a;

        if (TwitterHelper.session != null) {
            callback.onSuccess(null);
        } else {
            callback.onError(null);
        }
    }
}
