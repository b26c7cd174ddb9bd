/*
 * Stand-in for the kit set-up call of the Twitter SDK: the stand-in kits need no set-up.
 */
package b.a.a.a;

import android.content.Context;

public class f {
    public static void a(Context context, Object... kits) {
    }
}
