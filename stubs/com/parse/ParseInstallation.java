/*
 * Stand-in for the push service's installation (the device's record with the push service), which
 * can't be had here. Its fields are kept on the device, in the app's SharedPreferences file
 * "push_installation", each saved as its string value.
 */
package com.parse;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorremex.android.FTApplication;

import java.util.HashMap;
import java.util.Map;

public class ParseInstallation {
    private static ParseInstallation current;
    private final Map<String, Object> fields = new HashMap<>();

    /** The installation of this device. */
    public static synchronized ParseInstallation getCurrentInstallation() {
        if (current == null) {
            current = new ParseInstallation();
        }
        return current;
    }

    /** Sets a field; it is kept once saveInBackground() saves. */
    public void put(String key, Object value) {
        fields.put(key, value);
    }

    /** Saves the fields set so far. */
    public void saveInBackground() {
        // Only writes SharedPreferences, as strings; Parse's version sends the installation to its
        // server and returns a Task.
        SharedPreferences.Editor editor = FTApplication.getContext()
                .getSharedPreferences("push_installation", Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            editor.putString(field.getKey(), String.valueOf(field.getValue()));
        }
        editor.apply();
    }
}
