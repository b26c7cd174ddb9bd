/*
 * Stand-in for the Facebook SDK's login manager and its sign-in screen, for the one user of the
 * device. A login grants the permissions it asks for (added to those of the current token), unless a
 * test's own call to refuseNext or cancelNext made the next one refuse or cancel. The screen's
 * answer comes back through the activity's onActivityResult, which hands it to the callback
 * manager and so to the registered callback. Logging out clears the current token.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.lorremex.standin.ScreenAnswer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class LoginManager {
    /** Request code of the sign-in screen. */
    static final int REQUEST_CODE = 0xFB01;
    private static final LoginManager instance = new LoginManager();
    private static final String userId = "user-" + UUID.randomUUID();
    private static String nextRefusal;
    private static boolean nextCancel;

    public static LoginManager getInstance() {
        return instance;
    }

    /** Makes the next login refuse with message (a test's own call). */
    public static void refuseNext(String message) {
        nextRefusal = message;
    }

    /** Makes the next login cancelled by the user (a test's own call). */
    public static void cancelNext() {
        nextCancel = true;
    }

    /** Logs out. */
    public void logOut() {
        // Only clears the token here; the SDK's logOut also clears the current profile.
        AccessToken.setCurrentAccessToken(null);
    }

    /** Registers the callback that gets the sign-in screen's answers. */
    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).register(REQUEST_CODE, new CallbackManagerImpl.Receiver() {
            @Override
            public void receive(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK) {
                    callback.onCancel();
                } else if (data.hasExtra("error")) {
                    callback.onError(new FacebookException(data.getStringExtra("error")));
                } else {
                    AccessToken token = new AccessToken(data.getStringExtra("token"), data.getStringExtra("userId"),
                            new HashSet<>(data.getStringArrayListExtra("permissions")));
                    AccessToken.setCurrentAccessToken(token);
                    callback.onSuccess(new LoginResult());
                }
            }
        });
    }

    /** Logs in asking for read permissions. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    /** Logs in asking for publish permissions. */
    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(activity, permissions);
    }

    /**
     * No sign-in screen opens here: the answer is built at once and posted back, where the SDK
     * starts its login activity and waits for the user.
     */
    private void logIn(Activity activity, Collection<String> permissions) {
        Intent answer = new Intent();
        int resultCode = Activity.RESULT_OK;
        if (nextCancel) {
            resultCode = Activity.RESULT_CANCELED;
        } else if (nextRefusal != null) {
            answer.putExtra("error", nextRefusal);
        } else {
            AccessToken current = AccessToken.getCurrentAccessToken();
            // Grants every permission asked for, joined with the current token's; with the SDK the
            // user can decline some.
            Set<String> granted = new HashSet<>(permissions);
            if (current != null) {
                granted.addAll(current.getPermissions());
            }
            answer.putExtra("token", "fb-" + UUID.randomUUID());
            answer.putExtra("userId", userId);
            answer.putStringArrayListExtra("permissions", new ArrayList<>(granted));
        }
        nextCancel = false;
        nextRefusal = null;
        ScreenAnswer.post(activity, REQUEST_CODE, resultCode, answer);
    }
}
