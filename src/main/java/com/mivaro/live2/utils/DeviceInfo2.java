package com.mivaro.live2.utils;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

/** Device facts sent with config requests. */
public class DeviceInfo2 {

    private DeviceInfo2() {
    }

    /** Build.MODEL, or defaultValue when the system reports none. */
    public static String getDeviceModel(Context context, String defaultValue) {
        String model = Build.MODEL;
        return TextUtils.isEmpty(model) ? defaultValue : model.trim();
    }
}
