// Stand-in (stubs/) for the mobile carrier SDK, which cannot be had here: com.mivaro.carrier.CarrierSDKLogicHelper.
package com.mivaro.carrier;

import android.content.Context;

/**
 * Stand-in for the mobile carrier SDK (free-data plans; com.mivaro.carrier): its start-up calls.
 * No carrier is asked anything and nothing is kept.
 */
public class CarrierSDKLogicHelper {

    public static void initLogger(Context context) {
    }

    public static void initSdk(Context context) {
    }
}
