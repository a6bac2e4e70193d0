/*
 * Keeps an estimate of server time. syncFromServer requests a time value in seconds, and
 * getServerTimeSeconds adds the monotonic time elapsed since that response, falling back to the
 * device clock until a sync has succeeded. The syncing flag stays true after a successful sync, so
 * later calls return at once. It is reset only on an unusable value, a request error or a thrown
 * exception, which lets a later call retry.
 */
package com.mivaro.common;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;

import com.android.volley.VolleyError;
import com.android.volley.pojos.result.IResult;
import com.android.volley.task.ICallBackData;
import com.pp.sports.utils.Logger;
import com.zalnera.videoplayer.utils.ParseUtil;
import com.mivaro.sports.modulepublic.request.RequestManager;

import java.util.HashMap;
import java.util.Map;

public class ClockSync {
    private static final String LOG_TAG = "ClockSync";
    private static final String EMPTY = "";
    /**
     * Also stays true when the response carries no data, which blocks further sync attempts.
     */
    private static boolean syncing;

    /**
     * Zero means no successful sync yet; getServerTimeSeconds checks for a positive value.
     */
    private static long serverTimeMillis;
    private static long localElapsedAtSync;

    public static void syncFromServer() {
        if (syncing) {
            return;
        }

        syncing = true;
        try {
            Map<String, String> addHeader = new HashMap<>();
            String userAgent = "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE +
                    "; Build/" + Build.ID + ")";
            addHeader.put("User-Agent", userAgent);
            RequestManager.getAsync("", addHeader, null,
                    null, true, new ICallBackData() {
                        @Override
                        public Context getContext() {
                            return null;
                        }

                        @Override
                        public void resolveResultData(IResult result) {
                            if (result != null && result.getTag2() != null) {
                                String data = (String) result.getTag2();
                                Logger.debug(LOG_TAG, "data = " + data);
                                // Drops the fractional part: "12345.678" becomes "12345". index >
                                // 0 leaves a string starting with "." unchanged.
                                int index = data.indexOf(".");
                                if (index > 0) {
                                    data = data.substring(0, index);
                                }
                                long serverTime = ParseUtil.parseLong(data);
                                // A non-positive parse result is treated as unusable and clears
                                // syncing so a later call can retry.
                                if (serverTime <= 0) {
                                    syncing = false;
                                } else {
                                    serverTimeMillis = serverTime * 1000;
                                    // elapsedRealtime is unaffected by changes to the wall clock,
                                    // so the offset survives the user adjusting device time.
                                    localElapsedAtSync = SystemClock.elapsedRealtime();
                                }
                            }
                        }

                        @Override
                        public void onRequestError(VolleyError volleyError) {
                            syncing = false;
                            Logger.e(LOG_TAG, "" + volleyError);
                        }
                    });
        } catch (Exception e) {
            Logger.e(LOG_TAG, "sync error. " + e);
            syncing = false;
        }

    }

    public static long getServerTimeSeconds() {
        if (serverTimeMillis > 0) {
            // Example: synced to 12345000 ms at elapsed 1000 ms, asked at elapsed 4000 ms, giving
            // (12345000 + 3000) / 1000 = 12348 seconds.
            return (serverTimeMillis + SystemClock.elapsedRealtime() - localElapsedAtSync) / 1000L;
        } else {
            return System.currentTimeMillis() / 1000L;
        }
    }

}
