/*
 * Stand-in for the Facebook SDK's set-up call: the stand-ins need no set-up.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    /**
     * An empty body here; the SDK's version sets the SDK up for the app.
     */
    public static void sdkInitialize(Context context) {
    }
}
