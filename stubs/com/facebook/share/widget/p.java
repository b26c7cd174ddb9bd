/*
 * Stand-in for the Facebook SDK's share dialog and its share screen: it can show link content; the
 * screen posts the link and answers through the activity's onActivityResult, which hands the answer
 * to the callback manager and so to the registered callback.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.n;
import com.facebook.o;
import com.facebook.r;
import com.facebook.share.b_2;
import com.facebook.share.model.ShareLinkContent;
import com.lorremex.standin.ScreenAnswer;

public class p {
    /** Request code of the share screen. */
    static final int REQUEST_CODE = 0xFB02;
    private final Activity activity;

    public p(Activity activity) {
        this.activity = activity;
    }

    /** Whether the dialog can show content of this type. */
    public static boolean a(Class<?> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    /** Registers the callback that gets the share screen's answers. */
    public void a(n callbackManager, final r<b_2> callback) {
        ((o) callbackManager).register(REQUEST_CODE, new o.Receiver() {
            @Override
            public void receive(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.a(new b_2());
                } else {
                    callback.a();
                }
            }
        });
    }

    /** Shows the share screen for the content. */
    public void a(ShareLinkContent content) {
        ScreenAnswer.post(activity, REQUEST_CODE, Activity.RESULT_OK, new Intent());
    }
}
