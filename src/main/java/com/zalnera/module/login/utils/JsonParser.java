package com.zalnera.module.login.utils;

import com.mivaro.sports.modulepublic.request.HttpTransport;

/** JSON text to an object of a class; null when the text does not parse. */
public class JsonParser {

    public Object fromJson(String json, Class<?> clazz) {
        try {
            return HttpTransport.gson().fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
