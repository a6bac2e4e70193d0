/*
 * All getters and setters go through prefs(), which opens the same private file through AppInfo's
 * application context on every call, so a value written by one method is read by any other under
 * the same key. Setters save with apply(). putStringList turns string lists into a JSON array
 * text, and getStringList turns that text back into a list.
 */
package com.pp.sports.utils;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Key-value settings of the module in one SharedPreferences file of the application. Missing
 * keys read as "", 0, 0L or false unless a default is passed; string lists are kept as a JSON
 * array text.
 */
public class PreferenceStore {

    static final String FILE_NAME = "sports_preference_store";

    private PreferenceStore() {
    }

    private static SharedPreferences prefs() {
        return AppInfo.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        // apply() updates the in-memory copy at once and writes the file in the background, so a
        // following get already sees the new value.
        prefs().edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    public static long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public static void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /** The stored list, empty (never null) when missing or unreadable. */
    public static List<String> getStringList(String key) {
        List<String> list = new ArrayList<>();
        // A null default tells a missing key apart from a stored empty text.
        String json = prefs().getString(key, null);
        if (json == null) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // A JSON null stays a null entry rather than the text "null", so ["a",null] reads
                // back as "a" and null; other non-text entries come back as their text.
                list.add(array.isNull(i) ? null : array.getString(i));
            }
        } catch (JSONException e) {
            // Malformed text gives an empty list rather than the entries read before the error.
            list.clear();
        }
        return list;
    }

    /** Stores the list in order; null stores an empty list. */
    public static void putStringList(String key, List<String> list) {
        JSONArray array = new JSONArray();
        if (list != null) {
            for (String s : list) {
                // A null element is put as a JSON null, which getStringList turns back into null.
                array.put(s);
            }
        }
        prefs().edit().putString(key, array.toString()).apply();
    }

    public static void putList(String key, List<String> list) {
        putStringList(key, list);
    }
}
