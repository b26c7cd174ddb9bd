/*
 * Checks the bridge's Facebook and Twitter jobs end to end: each test builds its own Page, calls a
 * bridge method with JSON that names the page's callbacks, and reads the callback's argument
 * through Page.await. Facebook results are compared with the SDK's current token and the pages
 * added to GraphRequest, while LoginManager.cancelNext and refuseNext and ShareDialog.cancelNext
 * set up the failure cases before the call. Twitter results are compared with the intent the app
 * starts and with TwitterHelper's session.
 */
package com.lorremex.android.libs.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.lorremex.oxmo_puccino.R;
import com.twitter.sdk.android.core.TwitterSession;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Facebook and Twitter jobs from the bridge, against the sign-in stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    @Test
    public void facebookConnectGivesTheIssuedTokenOrTheError() throws Exception {
        Page page = new Page();
        String connect = "{\"success\":\"ok\",\"error\":\"ko\"}";
        // AccessToken keeps the current token in a static field, so logging out first means this
        // connect starts signed out whatever ran before.
        page.bridge.logout("{}");
        page.bridge.facebookConnect(connect);
        JSONObject result = new JSONObject(page.await("ok"));
        assertEquals(AccessToken.getCurrentAccessToken().getToken(), result.getString("token"));
        assertEquals(AccessToken.getCurrentAccessToken().getUserId(), result.getString("userId"));

        page.bridge.logout("{}");
        // A cancelled login calls the error function "ko" with an empty object, so the page cannot
        // tell a cancel from a refusal by which function is called.
        LoginManager.cancelNext();
        page.bridge.facebookConnect(connect);
        assertEquals("{}", page.await("ko"));

        LoginManager.refuseNext("denied");
        page.bridge.facebookConnect(connect);
        // A refused login passes the refusal text on as "message".
        assertEquals("denied", new JSONObject(page.await("ko")).getString("message"));
        // Still null after the cancel and the refusal, since the logout before them cleared the
        // token and neither granted a new one.
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void facebookMultiPostListsTheWallFirstThenThePages() throws Exception {
        Page page = new Page();
        String pageToken = GraphRequest.addPage("42", "Band");
        page.bridge.logout("{}");
        page.bridge.facebookConnect("{\"success\":\"ok\"}");
        String userId = new JSONObject(page.await("ok")).getString("userId");
        page.bridge.facebookMultiPost("{\"callback\":\"pages\"}");
        JSONArray list = new JSONArray(page.await("pages"));
        AccessToken token = AccessToken.getCurrentAccessToken();
        assertEquals(2, list.length());
        // The wall comes first, with the signed-in user's id, the facebook_user_wall string as its
        // name and the user's own token.
        assertEquals(new JSONObject().put("id", userId).put("name", page.activity.getString(R.string.facebook_user_wall))
                .put("access_token", token.getToken()).toString(), list.getJSONObject(0).toString());
        // A managed page follows with its name prefixed "Page: " and its own token, e.g. "Band"
        // becomes "Page: Band".
        assertEquals(new JSONObject().put("id", "42").put("name", "Page: Band")
                .put("access_token", pageToken).toString(), list.getJSONObject(1).toString());
    }

    @Test
    public void facebookShareCallsBackOnceShared() throws Exception {
        Page page = new Page();
        String share = "{\"title\":\"T\",\"description\":\"D\",\"link\":\"http://localhost/x\","
                + "\"picture\":\"http://localhost/p.png\",\"callback\":\"shared\"}";
        page.bridge.shareFacebook(share);
        // The share callback is called with no arguments.
        assertEquals("", page.await("shared"));
        ShareLinkContent shared = ShareDialog.shared();
        assertEquals("T D http://localhost/x http://localhost/p.png", shared.getContentTitle() + " "
                + shared.getContentDescription() + " " + shared.getContentUrl() + " " + shared.getImageUrl());

        ShareDialog.cancelNext();
        page.bridge.shareFacebook(share);
        Page.idle();
        // The await above loaded about:blank, so finding "shared" here would mean the cancelled
        // share called the page back.
        assertFalse(String.valueOf(shadowOf(page.activity.webView).getLastLoadedUrl()).contains("shared"));
    }

    @Test
    public void twitterShareCallsBackWhenTheAppResumes() throws Exception {
        Page page = new Page();
        page.bridge.shareTwitter("{\"text\":\"listen\",\"callback\":\"tweeted\"}");
        // The tweet goes through a started composer activity whose EXTRA_TEXT carries the page's
        // text.
        Intent composer = shadowOf(page.activity).getNextStartedActivity();
        assertEquals("listen", composer.getStringExtra(Intent.EXTRA_TEXT));
        Page.idle();
        // Starting the composer alone must not call the page back.
        assertFalse(String.valueOf(shadowOf(page.activity.webView).getLastLoadedUrl()).contains("tweeted"));
        // Pausing and resuming the activity, as when the user returns from the composer, is what
        // triggers the callback.
        page.controller.pause().resume();
        assertEquals("", page.await("tweeted"));
    }

    @Test
    public void twitterMultiPostGivesTheSessionsTokenSecretAndUser() throws Exception {
        Page page = new Page();
        page.bridge.twitterMultiPost("{\"callback\":\"tw\"}");
        JSONObject result = new JSONObject(page.await("tw"));
        TwitterSession session = TwitterHelper.getSession();
        assertEquals(session.getAuthToken().token, result.getString("token"));
        assertEquals(session.getAuthToken().secret, result.getString("secret"));
        assertEquals(session.getUserId(), result.getLong("userId"));
    }
}
