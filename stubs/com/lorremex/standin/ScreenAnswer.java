/*
 * Part of the stand-ins for the outside services that answer through a screen of their own (the
 * Facebook and Twitter sign-in and share screens, the billing purchase screen): such a screen
 * answers the activity that opened it through onActivityResult, after the caller's code has run.
 */
package com.lorremex.standin;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class ScreenAnswer {
    /** Delivers resultCode and data to activity.onActivityResult(requestCode, ...) on the main looper. */
    public static void post(final Activity activity, final int requestCode, final int resultCode, final Intent data) {
        // No screen is shown and the activity is never paused or resumed; the answer simply
        // arrives as a later main-looper message.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    method.setAccessible(true);
                    method.invoke(activity, requestCode, resultCode, data);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
    }
}
