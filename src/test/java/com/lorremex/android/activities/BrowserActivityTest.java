/*
 * Drives the in-app browser from a WebViewActivity built by Robolectric. openBrowser calls the
 * bridge's openExternalUrl, checks that the started intent targets BrowserActivity, and builds
 * that activity from the intent, so each test starts on a browser already loading PAGE. The tests
 * then fire the web view's client callbacks by hand through ShadowWebView. They check the progress
 * bar, the title, the back, refresh and close buttons, the placeholder page after a failed host
 * lookup, and that URLs with other schemes go to the system instead of loading.
 */
package com.lorremex.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorremex.oxmo_puccino.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** NATIVE.openExternalUrl and the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    private static final String PAGE = "http://localhost:8089/page1";
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh activity and no bridge
     * state carries over between tests.
     */
    private final WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();

    private BrowserActivity openBrowser() {
        // The JSON is built by concatenation, so it only stays valid while PAGE holds no quote or
        // backslash.
        activity.webViewBridge.openExternalUrl("{\"url\":\"" + PAGE + "\"}");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(BrowserActivity.class, started).setup().get();
    }

    @Test
    public void browserLoadsTheUrlAndFollowsProgressTitleAndHistory() {
        BrowserActivity browser = openBrowser();
        ShadowWebView web = shadowOf(browser.webView);
        assertEquals(PAGE, web.getLastLoadedUrl());
        View back = browser.findViewById(R.id.browserAction);
        assertFalse(back.isEnabled());

        // The shadow never loads pages, so progress is fed to the chrome client directly: 40 keeps
        // the bar visible, and 100 hides it.
        web.getWebChromeClient().onProgressChanged(browser.webView, 40);
        assertEquals(40, browser.progressBar.getProgress());
        assertEquals(View.VISIBLE, browser.progressBar.getVisibility());
        web.getWebChromeClient().onProgressChanged(browser.webView, 100);
        assertEquals(View.GONE, browser.progressBar.getVisibility());

        web.getWebViewClient().shouldOverrideUrlLoading(browser.webView, PAGE + "/next");
        assertEquals(PAGE + "/next", web.getLastLoadedUrl());
        // The two history entries let the web view go back one step. onPageFinished is where the
        // back button's enabled state is read from that history.
        web.pushEntryToHistory(PAGE);
        web.pushEntryToHistory(PAGE + "/next");
        web.getWebViewClient().onPageFinished(browser.webView, PAGE + "/next");
        assertEquals(browser.webView.getTitle(), ((TextView) browser.findViewById(R.id.browserTitle)).getText().toString());
        assertTrue(back.isEnabled());

        back.performClick();
        // After one goBack the button is disabled again, so its state is recomputed on the click
        // itself, not only when a page finishes.
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(back.isEnabled());
        browser.findViewById(R.id.browserRefresh).performClick();
        assertEquals(1, web.getReloadInvocations());
        browser.findViewById(R.id.browserClose).performClick();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void unreachableHostShowsThePlaceholderAndRefreshTriesAgain() throws Exception {
        BrowserActivity browser = openBrowser();
        ShadowWebView web = shadowOf(browser.webView);
        // This uses the four-argument onReceivedError with a host lookup failure for PAGE.
        web.getWebViewClient().onReceivedError(browser.webView, WebViewClient.ERROR_HOST_LOOKUP, "unknown host", PAGE);
        assertEquals("file:///android_asset/www/placeholder.html", web.getLastLoadedUrl());
        // AssetManager.open throws IOException if the asset is missing, so this fails the test
        // unless placeholder.html is packaged.
        browser.getAssets().open("www/placeholder.html").close();

        browser.findViewById(R.id.browserRefresh).performClick();
        // Refresh loads PAGE again, not the placeholder, so the browser must keep the URL that
        // failed.
        assertEquals(PAGE, web.getLastLoadedUrl());
    }

    @Test
    public void urlsTheBrowserDoesNotShowAreHandedToTheSystem() {
        // A mailto URL never reaches BrowserActivity: it becomes an ACTION_VIEW intent with the
        // URI as its data.
        activity.webViewBridge.openExternalUrl("{\"url\":\"mailto:a@lorremex.test\"}");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("mailto:a@lorremex.test"), started.getData());

        BrowserActivity browser = openBrowser();
        // A tel link clicked inside the browser is handed to the system, and the web view stays on
        // PAGE.
        shadowOf(browser.webView).getWebViewClient().shouldOverrideUrlLoading(browser.webView, "tel:123");
        assertEquals(Uri.parse("tel:123"), shadowOf(browser).getNextStartedActivity().getData());
        assertEquals(PAGE, shadowOf(browser.webView).getLastLoadedUrl());
    }
}
