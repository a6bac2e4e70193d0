/*
 * Reports whether the given context has a network connection by delegating to
 * NetworkUtils2.isNetworkAvailable.
 */
package com.mivaro.videoplayer.util;

import android.content.Context;

import com.pp.sports.utils.NetworkUtils2;

/** Network state of a context. */
public class NetworkUtil {

    private NetworkUtil() {
    }

    public static boolean isNetworkConnected(Context context) {
        return NetworkUtils2.isNetworkAvailable(context);
    }
}
