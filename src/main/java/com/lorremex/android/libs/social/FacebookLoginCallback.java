/*
 * Receives the login results registered in FacebookLogin.init and turns them into deliverResult
 * calls: success as true, cancel as false with no error, and an SDK error as false with an Error.
 */
package com.lorremex.android.libs.social;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.lorremex.android.libs.DebugLog;

final class FacebookLoginCallback implements FacebookCallback<LoginResult> {

    @Override
    public void onSuccess(LoginResult loginResult) {
        FacebookLogin.deliverResult(true, null);
    }

    @Override
    public void onCancel() {
        FacebookLogin.deliverResult(false, null);
    }

    @Override
    public void onError(FacebookException exception) {
        DebugLog.debug("Facebook login error.", exception);
        String message = exception.getMessage();
        // An exception without a message falls back to the text loaded from resources in init.
        if (message == null) {
            message = FacebookLogin.loginErrorMessage;
        }

        FacebookLogin.deliverResult(false, new Error(message));
    }
}
