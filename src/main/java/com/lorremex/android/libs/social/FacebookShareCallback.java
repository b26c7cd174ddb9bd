/*
 * Forwards share dialog outcomes to the callback stored by FacebookLogin.shareLink: success as
 * onSuccess(null), cancel as an Error with the text "Canceled", and SDK errors as a new Error with
 * the exception as its cause.
 */
package com.lorremex.android.libs.social;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

final class FacebookShareCallback implements FacebookCallback<Sharer.Result> {

    @Override
    public void onSuccess(Sharer.Result result) {
        // Nothing is sent if shareLink was never called.
        if (FacebookLogin.pendingShareCallback != null) {
            FacebookLogin.pendingShareCallback.onSuccess(null);
        }
    }

    @Override
    public void onCancel() {
        if (FacebookLogin.pendingShareCallback != null) {
            FacebookLogin.pendingShareCallback.onError(new Error("Canceled"));
        }
    }

    @Override
    public void onError(FacebookException exception) {
        if (FacebookLogin.pendingShareCallback != null) {
            FacebookLogin.pendingShareCallback.onError(new Error(exception));
        }
    }
}
