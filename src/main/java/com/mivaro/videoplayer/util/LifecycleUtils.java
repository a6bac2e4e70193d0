package com.mivaro.videoplayer.util;

import android.content.Context;

import com.melbelix.photoPicker.utils.ActivityUtils;

/** Whether a context can still show things, as ActivityUtils.isContextAlive. */
public class LifecycleUtils {

    private LifecycleUtils() {
    }

    public static boolean isContextAlive(Context context) {
        return ActivityUtils.isContextAlive(context);
    }
}
