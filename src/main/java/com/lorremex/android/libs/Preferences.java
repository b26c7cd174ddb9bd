/*
 * Stores settings and the signed-in user in the application's default shared preferences. The user
 * is kept as one Gson JSON string under a fixed key. getUser reads that string back, and saveUser
 * merges new server data into it and writes it again.
 */
package com.lorremex.android.libs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorremex.android.FTApplication;
import com.lorremex.android.models.User;

public final class Preferences {

    public static SharedPreferences getDefaultPreferences() {
        // Uses the application context from FTApplication, so no Activity is needed.
        return PreferenceManager.getDefaultSharedPreferences(FTApplication.getContext());
    }

    /**
     * Merges the parsed fields into the stored user, stores the merged user and returns it.
     */
    public static User saveUser(String json) {
        User currentUser = getUser();
        // With no stored user, the new fields are merged into a fresh User.
        if (currentUser == null) {
            currentUser = new User();
        }
        com.google.gson.Gson gson = new com.google.gson.Gson();
        User updatedUser = gson.fromJson(json, User.class);
        // Gson returns null for null or empty input, and then the current user is written back
        // unchanged; malformed JSON throws instead.
        if (updatedUser != null) {
            currentUser.update(updatedUser);
        }
        putString("PREF_USER", gson.toJson(currentUser));

        return currentUser;
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, while getString sees the new value at once.
        getDefaultPreferences().edit().putString(key, value).apply();
    }

    public static User getUser() {
            // Null when no user has been saved yet.
            String userJson = getString("PREF_USER", null);
            if (userJson != null) {
                com.google.gson.Gson gson = new com.google.gson.Gson();
                return gson.fromJson(userJson, User.class);
            }
        return null;
    }

    public static String getString(String key, String defaultValue) {
        return getDefaultPreferences().getString(key, defaultValue);
    }
}
