/*
 * Wraps the app's default SharedPreferences in typed getters and setters, and keeps a static
 * handle to the most recently built instance for code that has no Context. A missing key reads as
 * a fixed fallback: an empty string, 0, or the default the caller passes. Every write goes through
 * apply(), so the change is visible in memory at once and is saved to disk in the background. A
 * list of strings is stored as one JSON array string under a single key.
 */
package com.alnera.app.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Small key-value store over the app's default SharedPreferences. The last instance made is the
 * one getTinyDB returns.
 */
public class TinyDB {
    /**
     * Null until the first constructor call, and replaced by each later TinyDB.
     */
    private static TinyDB tinyDB;
    private final SharedPreferences preferences;

    public TinyDB(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        tinyDB = this;
    }

    public static TinyDB getTinyDB() {
        return tinyDB;
    }

    public String getString(String key) {
        return preferences.getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return preferences.getLong(key, 0);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * The stored strings in the order they were put; empty when none are stored.
     */
    public ArrayList<String> getStringArray(String key) {
        ArrayList<String> list = new ArrayList<>();
        try {
            // A missing key reads as "[]", so an absent list comes back empty instead of failing.
            // For example, a stored ["a","b"] yields a list holding a, then b.
            JSONArray array = new JSONArray(preferences.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) list.add(array.getString(i));
        } catch (JSONException e) {
            return list;
        }
        return list;
    }

    public void putStringArray(String key, ArrayList<String> list) {
        // Replaces any earlier list under the key as a whole.
        preferences.edit().putString(key, new JSONArray(list).toString()).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }
}
