package com.lorremex.android.libs.social;

import com.facebook.r;
import com.facebook.u;
import com.lorremex.android.libs.DebugLog;

/**
 * Routes login outcomes to FacebookLogin.deliverResult. The no-argument outcome passes a null
 * error. A failure without a message uses the facebook_error text.
 */
final class FacebookLoginCallback implements r<com.facebook.login.x> {

    @Override
    public void a(com.facebook.login.x loginResult) {
        FacebookLogin.deliverResult(true, null);
    }

    @Override
    public void a() {
        FacebookLogin.deliverResult(false, null);
    }

    @Override
    public void a(u exception) {
        DebugLog.debug("Facebook login error.", exception);
        String message = exception.getMessage();
        if (message == null) {
            message = FacebookLogin.loginErrorMessage;
        }

        FacebookLogin.deliverResult(false, new Error(message));
    }
}
