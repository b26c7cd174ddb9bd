/*
 * Sets up one app run per instance: a fresh server, a WebViewActivity brought up through setup and
 * its NATIVE bridge, with await reading the URLs the activity's own web view loads.
 */
package com.lorremex.android.libs.social;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorremex.android.activities.WebViewActivity;
import com.lorremex.standin.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the page's part: the app started as WebViewActivity, its NATIVE bridge, and what the app
 * loads into the web view.
 */
final class Page {
    final StandInServer server = StandInServer.start();
    /**
     * The controller is kept so that a test can drive the activity's lifecycle later, as the
     * Twitter test does with pause and resume.
     */
    final ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class).setup();
    final WebViewActivity activity = controller.get();
    final JsBridge bridge = (JsBridge) shadowOf(activity.webView).getJavascriptInterface("NATIVE");

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits (10 s at most) until the app calls the page's function; returns its arguments' text. */
    String await(String function) throws InterruptedException {
        String prefix = "javascript:" + function + "(";
        String url = null;
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            url = shadowOf(activity.webView).getLastLoadedUrl();
            if (url != null && url.startsWith(prefix)) {
                activity.webView.loadUrl("about:blank");
                return url.substring(prefix.length(), url.length() - 2);
            }
        }
        throw new AssertionError("the page's " + function + " was not called; last URL: " + url);
    }
}
