/*
 * Stand-in for the Twitter SDK's login client and its sign-in screen: a login is granted, with a
 * token, secret and user id issued here. The screen's answer comes back through the activity's
 * onActivityResult, which the app forwards to this client's onActivityResult.
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.lorremex.standin.ScreenAnswer;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.UUID;

public class TwitterAuthClient {
    /** Request code of the sign-in screen. */
    static final int REQUEST_CODE = 0x7401;
    private Callback<TwitterSession> pending;

    /** Opens the sign-in screen; callback gets the session. */
    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        // Grants every login at once with made-up token, secret and user id and never calls
        // failure, unlike the SDK, which asks the user through the Twitter app or a web page.
        pending = callback;
        ScreenAnswer.post(activity, REQUEST_CODE, Activity.RESULT_OK, new Intent()
                .putExtra("token", "tw-" + UUID.randomUUID())
                .putExtra("secret", "tws-" + UUID.randomUUID())
                .putExtra("userId", UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE));
    }

    /** Takes the sign-in screen's answer. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && pending != null) {
            Callback<TwitterSession> callback = pending;
            pending = null;
            callback.success(new Result<>(new TwitterSession(
                    new TwitterAuthToken(data.getStringExtra("token"), data.getStringExtra("secret")),
                    data.getLongExtra("userId", 0))));
        }
    }
}
