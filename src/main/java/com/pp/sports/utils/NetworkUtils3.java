/*
 * Each check hands AppInfo.getContext() to the matching NetworkUtils2 method, so before any
 * application context exists every check returns false.
 */
package com.pp.sports.utils;

/** NetworkUtils2's checks on the application context. */
public class NetworkUtils3 {

    private NetworkUtils3() {
    }

    public static boolean isNetworkAvailable() {
        return NetworkUtils2.isNetworkAvailable(AppInfo.getContext());
    }

    public static boolean isWifiConnected() {
        return NetworkUtils2.isWifi(AppInfo.getContext());
    }

    public static boolean isMobileConnected() {
        return NetworkUtils2.isMobile(AppInfo.getContext());
    }
}
