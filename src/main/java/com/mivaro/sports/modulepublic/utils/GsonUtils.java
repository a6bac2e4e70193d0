/*
 * Converts objects to JSON and back through one static Gson instance that all callers share.
 */
package com.mivaro.sports.modulepublic.utils;

import com.google.gson.Gson;

/** JSON with one shared Gson; failures give null instead of throwing. */
public class GsonUtils {

    private static final Gson GSON = new Gson();

    private GsonUtils() {
    }

    public static String toJson(Object object) {
        if (object == null) {
            return null;
        }
        try {
            return GSON.toJson(object);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Null or empty json and a null class return null without parsing; malformed input also
     * returns null.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.isEmpty() || clazz == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }
}
