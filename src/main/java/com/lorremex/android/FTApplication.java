/*
 * Keeps the process-wide application instance in a static field, then initialises logging and
 * afterwards the social helper, once per process.
 */
package com.lorremex.android;

import android.app.Application;
import android.content.Context;

import com.lorremex.android.libs.DebugLog;
import com.lorremex.android.libs.social.TwitterHelper;

/**
 * Runs what must run once per process, before any screen: logging first, since DebugLog must be
 * initialised before any logging call.
 */
public class FTApplication extends Application {
    private static FTApplication instance;

    public static FTApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        // Reads the field set in onCreate, so a call before the application has been created
        // throws NullPointerException.
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DebugLog.init(this);
        TwitterHelper.init(this);
    }
}
