/*
 * Launcher screen: schedules a SplashscreenTimerTask on a Timer thread to run after SPLASH_DELAY
 * milliseconds, and finishSplash opens WebViewActivity and then finishes, so Back does not return
 * here.
 */
package com.lorremex.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Timer;

/**
 * The launcher: shows the splash for a moment, then opens the web view.
 */
public class SplashscreenActivity extends Activity {
    static final long SPLASH_DELAY = 1500;
    private final Timer timer = new Timer();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timer.schedule(new SplashscreenTimerTask(this), SPLASH_DELAY);
    }

    @Override
    protected void onDestroy() {
        // Cancelling drops the pending task, so a splash left before the delay does not open the
        // web view later.
        timer.cancel();
        super.onDestroy();
    }

    void finishSplash() {
        // Posts to the UI thread, since the caller may be the Timer's background thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashscreenActivity.this, WebViewActivity.class));
                finish();
            }
        });
    }
}
