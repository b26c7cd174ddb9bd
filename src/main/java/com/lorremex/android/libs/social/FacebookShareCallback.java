package com.lorremex.android.libs.social;

import com.facebook.r;
import com.facebook.share.b_2;
import com.facebook.u;

/**
 * Reports share outcomes to the callback stored by shareLink, and skips when none is stored. The
 * callback is not cleared afterwards.
 */
final class FacebookShareCallback implements r<b_2> {

    @Override
    public void a(b_2 result) {
        if (FacebookLogin.pendingShareCallback != null) {
            FacebookLogin.pendingShareCallback.onSuccess(null);
        }
    }

    @Override
    public void a() {
        if (FacebookLogin.pendingShareCallback != null) {
            FacebookLogin.pendingShareCallback.onError(new Error("Canceled"));
        }
    }

    @Override
    public void a(u exception) {
        if (FacebookLogin.pendingShareCallback != null) {
            FacebookLogin.pendingShareCallback.onError(new Error(exception));
        }
    }
}
