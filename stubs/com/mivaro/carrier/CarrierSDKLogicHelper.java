// Stand-in (stubs/) for the mobile carrier SDK, which cannot be had here: com.mivaro.carrier.CarrierSDKLogicHelper.
package com.mivaro.carrier;

import android.content.Context;

/**
 * Stand-in for the mobile carrier SDK (free-data plans; com.mivaro.carrier): its start-up calls.
 * No carrier is asked anything; it only remembers the application context it was started with.
 */
public class CarrierSDKLogicHelper {

    private static Context appContext;
    private static boolean loggerReady;

    public static void initLogger(Context context) {
        loggerReady = true;
    }

    public static void initSdk(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return loggerReady && appContext != null;
    }
}
