/*
 * Stand-in for the Twitter SDK's login client and its sign-in screen: a login is granted, with a
 * token, secret and user id issued here. The screen's answer comes back through the activity's
 * onActivityResult, which the app forwards to a(requestCode, resultCode, data).
 */
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.lorremex.standin.ScreenAnswer;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.ag;
import com.twitter.sdk.android.core.f;
import com.twitter.sdk.android.core.u;

import java.util.UUID;

public class n {
    /** Request code of the sign-in screen. */
    static final int REQUEST_CODE = 0x7401;
    private f<ag> pending;

    /** Opens the sign-in screen; callback gets the session. */
    public void a(Activity activity, f<ag> callback) {
        pending = callback;
        ScreenAnswer.post(activity, REQUEST_CODE, Activity.RESULT_OK, new Intent()
                .putExtra("token", "tw-" + UUID.randomUUID())
                .putExtra("secret", "tws-" + UUID.randomUUID())
                .putExtra("userId", UUID.randomUUID().getMostSignificantBits() & Long.MAX_VALUE));
    }

    /** Takes the sign-in screen's answer. */
    public void a(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE && pending != null) {
            f<ag> callback = pending;
            pending = null;
            callback.a(new u<>(new ag(new TwitterAuthToken(data.getStringExtra("token"), data.getStringExtra("secret")),
                    data.getLongExtra("userId", 0))));
        }
    }
}
