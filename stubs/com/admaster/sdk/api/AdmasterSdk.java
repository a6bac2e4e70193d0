/*
 * Stand-in for com.admaster.sdk.api.AdmasterSdk, the AdMaster ad-measurement SDK (not served).
 * Nothing is sent: after init, each exposure or click url is kept in memory (reported()) until
 * terminateSDK; before init, or after it, events are dropped as the SDK would not be running.
 */
package com.admaster.sdk.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AdmasterSdk {

    private static boolean running;
    private static final List<String> REPORTED = new ArrayList<>();

    public static synchronized void init(Context context, String configUrl) {
        running = true;
    }

    public static synchronized void terminateSDK() {
        running = false;
        REPORTED.clear();
    }

    public static synchronized void onExpose(String url) {
        if (running) {
            REPORTED.add("expose " + url);
        }
    }

    public static synchronized void onClick(String url) {
        if (running) {
            REPORTED.add("click " + url);
        }
    }

    /** The events recorded since init, as "expose url" / "click url", for a run or test to read. */
    public static synchronized List<String> reported() {
        return new ArrayList<>(REPORTED);
    }
}
