/*
 * Static wrapper around the Facebook SDK for login, publish-permission requests, link sharing and
 * listing the user's pages. The SDK reports login results later through a CallbackManager, so
 * logIn and requestPublishPermissions park the caller's callback and the requested action in
 * static fields. FacebookLoginCallback then calls deliverResult, which checks the granted
 * permissions against that action, answers once and clears both fields. init must run first
 * because it creates the CallbackManager and registers the login callback, and showShareDialog
 * must run before shareLink. The hosting activity forwards its results through onActivityResult so
 * the login and share callbacks can fire.
 */
package com.lorremex.android.libs.social;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.lorremex.android.FTApplication;
import com.lorremex.android.libs.Callback;
import com.lorremex.oxmo_puccino.R;

import java.util.Arrays;

public class FacebookLogin {

    /**
     * Values of pendingAction; 0 means no request is waiting.
     */
    private static final int ACTION_LOGIN = 0x01;
    private static final int ACTION_PUBLISH = 0x02;
    /**
     * Read by FacebookShareCallback; each share result goes to the callback of the most recent
     * shareLink call, and nothing here resets it.
     */
    static Callback<Void> pendingShareCallback;
    /**
     * Fallback text FacebookLoginCallback uses when an SDK error has no message; loaded in init.
     */
    static String loginErrorMessage;
    private static CallbackManager callbackManager;
    private static ShareDialog shareDialog;
    private static int pendingAction = 0;
    /**
     * Callback of the login or publish request in flight; a second request before the first
     * finishes replaces it, so only the later caller is answered.
     */
    private static Callback<AccessToken> pendingLoginCallback;

    /**
     * Resolves the message through the application instance, so no Activity is needed.
     */
    private static Error createError(int resource) {
        return new Error(FTApplication.getInstance().getString(resource));
    }

    public static void logOut() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Only creates the dialog and registers FacebookShareCallback on callbackManager; nothing is
     * shown until shareLink. init must have run so callbackManager is set.
     */
    public static void showShareDialog(Activity activity) {
        shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callbackManager, new FacebookShareCallback());
    }

    public static void logIn(Activity activity, Callback<AccessToken> callback) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        // When the current token already holds both read permissions, the callback is answered at
        // once with it and no UI; otherwise the answer comes later from deliverResult.
        if (!hasLoginPermissions(accessToken)) {
            pendingLoginCallback = callback;
            pendingAction = ACTION_LOGIN;
            LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("email", "public_profile"));
        } else {
            callback.onSuccess(accessToken);
        }
    }

    /**
     * Creates the CallbackManager that the share dialog and onActivityResult depend on, and
     * registers FacebookLoginCallback once for every later login.
     */
    public static void init(Application application) {
        FacebookSdk.sdkInitialize(application);
        loginErrorMessage = application.getString(R.string.facebook_error);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback());
    }

    /**
     * Queries /me/accounts asynchronously with the current token; FacebookPagesCallback builds the
     * PageList from the response.
     */
    public static void fetchPages(Context context, Callback<PageList> callback) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        GraphRequest request = new GraphRequest(
                accessToken,
                "/me/accounts",
                null,
                HttpMethod.GET,
                new FacebookPagesCallback(context, accessToken, callback)
        );
        request.executeAsync();
    }

    /**
     * shareDialog must already exist from showShareDialog; the callback is kept for
     * FacebookShareCallback.
     */
    public static void shareLink(ShareLinkContent post, Callback<Void> callback) {
        pendingShareCallback = callback;
        shareDialog.show(post);
    }

    /**
     * Success alone is not enough: the current token is checked for the permissions the pending
     * action asked for. For example, a publish login where publish_pages was declined ends in the
     * publish permission error. With no pending callback the result is ignored.
     */
    static void deliverResult(boolean success, Error error) {
        if (pendingLoginCallback != null) {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (success) {
                if (pendingAction == ACTION_PUBLISH) {
                    if (hasPublishPermissions(accessToken)) {
                        pendingLoginCallback.onSuccess(accessToken);
                    } else {
                        pendingLoginCallback.onError(createError(R.string.facebook_publish_permission_error));
                    }
                } else if (pendingAction == ACTION_LOGIN) {
                    if (hasLoginPermissions(accessToken)) {
                        pendingLoginCallback.onSuccess(accessToken);
                    } else {
                        pendingLoginCallback.onError(createError(R.string.facebook_login_permission_error));
                    }
                } else {
                    pendingLoginCallback.onError(createError(R.string.unknown_error));
                }
            } else {
                // On cancel, error is null, so the caller's onError receives null.
                pendingLoginCallback.onError(error);
            }

            // Both fields are cleared after answering, so each request is answered at most once.
            pendingLoginCallback = null;
            pendingAction = 0;
        }
    }

    /**
     * False until init has created callbackManager.
     */
    public static boolean onActivityResult(int request, int result, Intent intent) {
        if (callbackManager != null) {
            return callbackManager.onActivityResult(request, result, intent);
        }
        return false;
    }

    /**
     * Both read permissions must be present; a null token counts as not logged in.
     */
    public static boolean hasLoginPermissions(AccessToken token) {
        return (
                token != null &&
                        token.getPermissions().contains("email") &&
                        token.getPermissions().contains("public_profile")
        );
    }

    public static void requestPublishPermissions(Activity activity, Callback<AccessToken> callback) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (!hasPublishPermissions(accessToken)) {
            pendingLoginCallback = callback;
            pendingAction = ACTION_PUBLISH;
            // The current session is logged out first, so the new login with publish permissions
            // replaces the old token.
            LoginManager.getInstance().logOut();
            LoginManager.getInstance().logInWithPublishPermissions(activity, Arrays.asList("manage_pages", "publish_pages", "publish_actions"));
        } else {
            // Unlike logIn, the already-permitted case answers with null rather than the token.
            callback.onSuccess(null);
        }
    }

    /**
     * All three publish permissions are required; any missing one, or a null token, gives false.
     */
    public static boolean hasPublishPermissions(AccessToken token) {
        return (
                token != null &&
                        token.getPermissions().contains("manage_pages") &&
                        token.getPermissions().contains("publish_pages") &&
                        token.getPermissions().contains("publish_actions")
        );
    }

}
