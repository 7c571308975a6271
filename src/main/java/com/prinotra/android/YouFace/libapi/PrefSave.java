/*
 * Wraps one private SharedPreferences file named "PrefSave" behind static getters and setters.
 * init must run before any get or set, because every accessor reads the static prefs field, which
 * stays null until then. Setters commit with apply, which updates the in-memory values at once and
 * writes to disk in the background. getInstance builds a lone instance that holds no state of its
 * own.
 */
package com.prinotra.android.YouFace.libapi;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefSave {
    public static PrefSave instance;
    public static SharedPreferences prefs;
    private static final String PREF_NAME = "PrefSave";

    public static PrefSave getInstance() {
        if (instance == null) instance = new PrefSave();
        return instance;
    }

    public static void init(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getStr(String key) {
        return prefs.getString(key, null);
    }

    public static void setStr(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    public static void setInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public static void setLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    // Adds one to the stored counter and returns the new value.
    public static int getUpdateInt(String key) {
        // A key never set reads as 0, so the first call stores and returns 1, and the second
        // returns 2.
        int value = getInt(key, 0) + 1;
        setInt(key, value);
        return value;
    }
}
