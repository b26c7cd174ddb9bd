/*
 * Calls finishSplash on the given SplashscreenActivity when it fires, on whatever thread runs the
 * task, which for java.util.Timer is its background thread.
 */
package com.lorremex.android.activities;

import java.util.TimerTask;

class SplashscreenTimerTask extends TimerTask {
    final SplashscreenActivity activity;
    SplashscreenTimerTask(SplashscreenActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        activity.finishSplash();
    }
}
