/*
 * Follows the music-service sign-in across three WebViewActivity instances in one process. The
 * first signs in through an AuthDialog. A second, started afterwards, reports connected without
 * showing any new dialog. Logout reports '-1' and keeps the site's own cookie. A third instance
 * has to show a fresh dialog. open starts StandInServer and registers APP.trigger through ready.
 * lastEvent idles the main looper and returns the last javascript URL.
 */
package com.lorremex.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.webkit.CookieManager;

import com.garlemex.sdk.auth.web.AuthDialog;
import com.garlemex.sdk.connect.DeezerConnectTest;
import com.lorremex.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** NATIVE.loginDeezer / logoutDeezer with the music service's sign-in page on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MusicSessionTest {

    static WebViewActivity open() {
        StandInServer.start();
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        activity.webViewBridge.ready("{\"triggerMethod\":\"APP.trigger\"}");
        return activity;
    }

    static String lastEvent(WebViewActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    @Test
    public void signInIsSavedRestoredAndClearedByLogout() throws Exception {
        WebViewActivity first = open();
        // The site's own session cookie is set before sign-in so the test can show that logout
        // clears only the music-service session.
        CookieManager.getInstance().setCookie(StandInServer.BASE + "/app", "site_session=s1");
        first.webViewBridge.loginDeezer("{}");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AuthDialog && dialog.isShowing());
        DeezerConnectTest.browse(dialog);
        // The connected event carries '0' after sign-in and '-1' after logout.
        assertEquals("javascript:APP.trigger('deezer:connected', '0');", lastEvent(first));
        assertFalse(dialog.isShowing());

        WebViewActivity restarted = open();
        restarted.webViewBridge.loginDeezer("{}");
        assertEquals("javascript:APP.trigger('deezer:connected', '0');", lastEvent(restarted));
        // The latest dialog is still the first one, so the restarted activity restored the saved
        // sign-in without showing anything.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        restarted.webViewBridge.logoutDeezer("{}");
        assertEquals("javascript:APP.trigger('deezer:connected', '-1');", lastEvent(restarted));
        assertEquals("site_session=s1", CookieManager.getInstance().getCookie(StandInServer.BASE + "/app"));

        WebViewActivity again = open();
        again.webViewBridge.loginDeezer("{}");
        shadowOf(Looper.getMainLooper()).idle();
        // After logout nothing is restored, so a new dialog is shown and still open.
        assertNotSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
