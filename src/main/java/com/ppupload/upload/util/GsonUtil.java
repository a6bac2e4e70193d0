package com.ppupload.upload.util;

import com.mivaro.sports.modulepublic.request.HttpTransport;

/** JSON text to an object, with the request layer's Gson (it honours @JsonIgnore). */
public class GsonUtil {

    public static <T> T fromJson(String json, Class<T> clazz) {
        return HttpTransport.gson().fromJson(json, clazz);
    }
}
