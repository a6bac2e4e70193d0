package com.mivaro.sports.modulepublic.common;

import android.content.Context;

/**
 * One-time set-up of sharing. The share SDK itself is created by its callers
 * (UMShareAPI.get); this keeps the application context it shares from and makes repeated calls
 * harmless.
 */
public class ShareConfig {

    private static Context appContext;

    private ShareConfig() {
    }

    public static synchronized void initShareSdk(Context context) {
        if (appContext == null && context != null) {
            appContext = context.getApplicationContext();
        }
    }

    /** True once initShareSdk ran with a context. */
    public static synchronized boolean isInitialized() {
        return appContext != null;
    }
}
