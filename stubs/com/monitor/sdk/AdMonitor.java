/*
 * Stand-in for com.monitor.sdk.AdMonitor, the third-party ad monitor SDK (not served). Nothing is
 * sent: each tracked url is kept in memory (tracked()) for a run or test to read.
 */
package com.monitor.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AdMonitor {

    private static final List<String> TRACKED = new ArrayList<>();

    public static synchronized void track(Context context, String url) {
        TRACKED.add(url);
    }

    /** The urls tracked so far. */
    public static synchronized List<String> tracked() {
        return new ArrayList<>(TRACKED);
    }
}
