package com.mivaro.futurelive.util;

import android.content.Context;

import com.melbelix.photoPicker.utils.ActivityUtils;

/** Whether a context can still show things, as ActivityUtils.isContextAlive. */
public class CommonUtils {

    private CommonUtils() {
    }

    public static boolean isContextAlive(Context context) {
        return ActivityUtils.isContextAlive(context);
    }
}
