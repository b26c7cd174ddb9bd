/*
 * Asserts only that the splash finishes, then prints the loaded URL and the user agent. launch
 * resolves the launcher activity through the package manager and builds it with the launch intent.
 * It then polls for the intent the splash starts and builds WebViewActivity from that intent.
 */
package com.lorremex.android.activities;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lorremex.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: starts the stand-in server, then the app from the manifest's
 * launcher, lets the splash finish and prints what the web view loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Starts the launcher activity and returns the activity its splash opens. */
    static WebViewActivity launch() throws Exception {
        StandInServer.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher class is taken from the manifest's launch intent, so this follows whichever
        // activity the manifest declares.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        Intent next = null;
        // The splash waits in real time, so each round sleeps 50 ms and idles the main looper. It
        // gives up after 10 seconds.
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        // This is checked after the loop, so a splash that ran out of time without finishing fails
        // here with a clear message.
        if (!splash.isFinishing()) {
            throw new AssertionError("the splash did not finish");
        }
        return Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
    }

    @Test
    public void start() throws Exception {
        WebViewActivity activity = launch();
        System.out.println("WebViewActivity loaded: " + shadowOf(activity.webView).getLastLoadedUrl());
        System.out.println("User agent: " + activity.webView.getSettings().getUserAgentString());
    }
}
