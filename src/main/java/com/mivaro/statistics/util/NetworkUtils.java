/*
 * Reports connectivity as a code in the first slot of a two-string array: "2" for connected Wi-Fi,
 * "1" for connected mobile data and "Unknown" otherwise, with the mobile subtype name in the
 * second slot. The three boolean checks only compare that first slot.
 */
package com.mivaro.statistics.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Utility class to help get information about the current network state.
 */
public class NetworkUtils {

    public static boolean isWifi(Context context) {
        return "2".equals(getNetType(context)[0]);
    }
    
    public static boolean isMobile(Context context) {
        return "1".equals(getNetType(context)[0]);
    }

    /**
     * Returns false for a null context or a finishing Activity, and otherwise true only when Wi-Fi
     * or mobile data is connected.
     */
    public static synchronized boolean isNetAvailable(Context context) {

        
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
                return false;
        }
        
        int netState = 0;
        if("1".equals(getNetType(context)[0])) {
            netState = 1;
        }
        
        if("2".equals(getNetType(context)[0])) {
            netState = 2;
        }
        
        return netState != 0;
    }

    /**
     * Leaves "Unknown" without a context, without the network-state permission (any result other
     * than 0 means not granted) or without a ConnectivityManager. Wi-Fi is checked first, so it
     * wins when both are connected.
     */
    public static synchronized String[] getNetType(Context ctx) {

        String[] netType = new String[]{"Unknown", "Unknown"};
        if (ctx == null) {
            return netType;
        }


        if (ctx.getPackageManager().checkPermission(
                "android.permission.ACCESS_NETWORK_STATE", ctx
                        .getPackageName()) != 0) {
            netType[0] = "Unknown";
            return netType;
        }

        ConnectivityManager cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm == null) {
            netType[0] = "Unknown";
            return netType;
        }
        NetworkInfo nwinfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (nwinfo != null && nwinfo.getState() == NetworkInfo.State.CONNECTED) {

            netType[0] = "2";
        } else {
            nwinfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (nwinfo != null && nwinfo.getState() == NetworkInfo.State.CONNECTED) {
                netType[0] = "1";
                netType[1] = nwinfo.getSubtypeName();
            }
        }
        return netType;
    }
}
