package com.mivaro.sports.modulepublic.utils.channel;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The distribution channel of this build. */
public class AppUtils {

    static final String META_CHANNEL = "UMENG_CHANNEL";

    private AppUtils() {
    }

    /**
     * The channel named by the application's "UMENG_CHANNEL" meta-data, "" when the manifest sets
     * none.
     */
    public static String getChannel(Context context) {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get(META_CHANNEL);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }
}
