/*
 * Stand-in for the push service's installation (the device's record with the push service), which
 * can't be had here. Its fields are kept on the device, in the app's SharedPreferences file
 * "push_installation", each saved as its string value.
 */
package com.parse;

import android.content.SharedPreferences;

import com.lorremex.android.FTApplication;

import java.util.HashMap;
import java.util.Map;

public class gj {
    private static gj current;
    private final Map<String, Object> fields = new HashMap<>();

    /** The installation of this device. */
    public static synchronized gj b() {
        if (current == null) {
            current = new gj();
        }
        return current;
    }

    /** Sets a field; it is kept once A() saves. */
    public void a(String key, Object value) {
        fields.put(key, value);
    }

    /** Saves the fields set so far. */
    public void A() {
        SharedPreferences.Editor editor = FTApplication.getContext()
                .getSharedPreferences("push_installation", 0).edit();
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            editor.putString(field.getKey(), String.valueOf(field.getValue()));
        }
        editor.apply();
    }
}
