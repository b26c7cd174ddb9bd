/*
 * Stand-in for the Facebook SDK's share dialog and its share screen: it can show link content; the
 * screen posts the link (kept as the last shared content) unless a test's own call to cancelNext made
 * the next share cancelled, and answers through the activity's onActivityResult, which hands the
 * answer to the callback manager and so to the registered callback.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.lorremex.standin.ScreenAnswer;

public class ShareDialog {
    /** Request code of the share screen. */
    static final int REQUEST_CODE = 0xFB02;
    private static ShareLinkContent shared;
    private static boolean nextCancel;
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /** Whether the dialog can show content of this type. */
    public static boolean canShow(Class<?> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    /** The content the screen posted last, or null. */
    public static ShareLinkContent shared() {
        return shared;
    }

    /** Makes the next share cancelled by the user (a test's own call). */
    public static void cancelNext() {
        nextCancel = true;
    }

    /** Registers the callback that gets the share screen's answers. */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        ((CallbackManagerImpl) callbackManager).register(REQUEST_CODE, new CallbackManagerImpl.Receiver() {
            @Override
            public void receive(int resultCode, Intent data) {
                // Every result code other than OK reaches onCancel here, and onError is never
                // called, unlike the SDK, which reports a failed share through onError.
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Sharer.Result());
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    /** Shows the share screen for the content. */
    public void show(ShareLinkContent content) {
        if (!nextCancel) {
            shared = content;
        }
        ScreenAnswer.post(activity, REQUEST_CODE, nextCancel ? Activity.RESULT_CANCELED : Activity.RESULT_OK, new Intent());
        nextCancel = false;
    }
}
