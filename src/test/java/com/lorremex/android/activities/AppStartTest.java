/*
 * Checks what launching brings up. WebViewActivity loads the site page, registers the NATIVE
 * bridge and ends its user agent with the shell's tag. When set up from saved state, it loads the
 * saved URL instead.
 */
package com.lorremex.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherLeadsToTheSitePageWithBridgeAndUserAgent() throws Exception {
        // StartApp.launch returns the activity that the launcher leads to.
        WebViewActivity activity = StartApp.launch();
        assertEquals("http://localhost:8089/app/site1", shadowOf(activity.webView).getLastLoadedUrl());
        assertTrue(activity.webView.getSettings().getUserAgentString().endsWith(" Appshell/1.0.1"));
        assertNotNull(shadowOf(activity.webView).getJavascriptInterface("NATIVE"));
    }

    @Test
    public void savedStateRestoresItsUrl() {
        Bundle saved = new Bundle();
        // The STATE_URL entry takes the place of the default site page.
        saved.putString("STATE_URL", "http://localhost:8089/app/site1/page2");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup(saved).get();
        assertEquals("http://localhost:8089/app/site1/page2", shadowOf(activity.webView).getLastLoadedUrl());
    }
}
