/*
 * Wraps org.json values so reads never throw. A helper holds either a JSON object, a JSON array or
 * a parse error. Each getter returns a default or null when the key is missing, has the wrong
 * type, or no object is held. Empty objects and arrays from the factories are filled with put and
 * append and serialized with toString.
 */
package com.lorremex.android.libs;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
    /**
     * Each constructor sets exactly one of these three; the other two stay null.
     */
    JSONObject object = null;
    JSONArray array = null;
    JSONException error = null;

    public JsonHelper(JSONArray array) {
        this.array = array;
    }

    public JsonHelper(JSONException error) {
        this.error = error;
    }

    public JsonHelper(JSONObject object) {
        this.object = object;
    }

    public static JsonHelper createArray() {
        return new JsonHelper(new JSONArray());
    }

    /**
     * Only JSON objects parse; an array or malformed text yields a helper holding the error, whose
     * getters all return their defaults.
     */
    public static JsonHelper parse(String json) {
        JsonHelper helper;

        try {
            JSONObject object = new JSONObject(json);
            helper = new JsonHelper(object);
        } catch (JSONException e) {
            helper = new JsonHelper(e);
        }
        return helper;
    }

    public static JsonHelper createObject() {
        return new JsonHelper(new JSONObject());
    }

    public int optInt(String key, int defaultValue) {
        // org.json coerces numeric strings, so "7" and 7 both give 7; missing or non-numeric
        // values fall back to the default.
        Integer i = getIntOrNull(key);
        return i != null ? i : defaultValue;
    }

    public JsonHelper append(JsonHelper json) {
        // Only valid on an array helper; the other helper's object or array is added as one
        // element, and this is returned for chaining.
        array.put(json.unwrap());
        return this;
    }

    @SuppressWarnings("unused")
    public Long optLong(String key, Long defaultValue) {
        // Unlike optInt, the default may be null, which getLongOrNull relies on.
        Long value = defaultValue;

        if (object != null) {
            try {
                value = object.getLong(key);
            } catch (JSONException ignored) {
            }
        }
        return value;
    }

    public <T> JsonHelper put(String key, T value) {
        // Only valid on an object helper; a JSONException is swallowed, leaving the object
        // unchanged.
        try {
            object.put(key, value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    public String optString(String key, String defaultValue) {
        String value = defaultValue;

        if (object != null) {
            try {
                // Non-string values are coerced to text, so 42 comes back as "42".
                value = object.getString(key);
            } catch (JSONException ignored) {
            }
        }
        return value;
    }

    @SuppressWarnings("unused")
    public boolean optBoolean(String key, boolean defaultValue) {
        Boolean b = getBooleanOrNull(key);
        return b != null ? b : defaultValue;
    }

    public Integer getIntOrNull(String key) {
        if (object != null) {
            try {
                // Same coercion as optInt applies here.
                return object.getInt(key);
            } catch (JSONException ignored) {
            }
        }
        return null;
    }

    public int getInt(String key) {
        // A missing key and a stored 0 give the same result; getIntOrNull tells them apart.
        return optInt(key, 0);
    }

    public Object unwrap() {
        // Prefers the object, otherwise the array, and null for a helper that holds only an error.
        return object != null ? object : array;
    }

    public Long getLongOrNull(String key) {
        return optLong(key, null);
    }

    public Boolean getBooleanOrNull(String key) {
        if (object != null) {
            try {
                // The strings "true" and "false" are also accepted.
                return object.getBoolean(key);
            } catch (JSONException ignored) {
            }
        }
        return null;
    }

    @SuppressWarnings("unused")
    public boolean getBoolean(String key) {
        return optBoolean(key, false);
    }

    public String getString(String key) {
        // Null when the key is missing.
        return optString(key, null);
    }

    public JsonHelper getObject(String key) {
        if (object != null) {
            try {
                // Null rather than an empty helper when the key is missing or its value is not an
                // object.
                return new JsonHelper(object.getJSONObject(key));
            } catch (JSONException ignored) {
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Null for a helper holding only a parse error.
        return object != null ? object.toString() : array != null ? array.toString() : null;
    }
}
