/*
 * Stand-in for the kit set-up call of the Twitter SDK: the stand-in kits need no set-up.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    /**
     * Does nothing; the real Fabric.with starts each kit passed.
     */
    public static void with(Context context, Object... kits) {
    }
}
