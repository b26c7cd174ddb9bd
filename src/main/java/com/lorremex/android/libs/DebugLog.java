/*
 * Writes to the Android log under one fixed tag, but only when the app is built debuggable. init
 * must run before any logging method, since each of them reads the flag that init sets.
 */
package com.lorremex.android.libs;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class DebugLog {
    private final static String tag = "acmeapp";
    /**
     * Null until init runs; unboxing it in any log method before then throws NullPointerException.
     */
    private static Boolean debuggable = null;

    public static void debug(String message) {
        if (debuggable) {
            // A multi-line message is logged as one entry per line.
            for (String m : message.split("\n")) {
                Log.d(tag, m);
            }
        }
    }

    public static void debug(String log, Throwable e) {
        if (debuggable) {
            Log.d(tag, log, e);
        }
    }

    public static void error(String message) {
        if (debuggable) {
            for (String m : message.split("\n")) {
                Log.e(tag, m);
            }
        }
    }

    public static void error(String log, Throwable e) {
        if (debuggable) {
            Log.e(tag, log, e);
        }
    }

    public static void info(String message) {
        if (debuggable) {
            for (String m : message.split("\n")) {
                Log.i(tag, m);
            }
        }
    }

    public static void warn(String message) {
        if (debuggable) {
            for (String m : message.split("\n")) {
                Log.w(tag, m);
            }
        }
    }

    public static void init(Context context) {
        // Only the first call sets the flag; later calls change nothing.
        if (debuggable == null) {
            // True when the debuggable bit is set in the application's flags.
            debuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        }
    }
}
