package com.mivaro.sports.modulepublic.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.pp.sports.utils.AppInfo;

/**
 * Toasts on the application context, shown on the main thread whatever thread asks. Empty texts
 * show nothing.
 */
public class ToastUtils {

    /** The broadcast requestGoldMission sends; the host's gold task service answers it. */
    public static final String ACTION_GOLD_MISSION = "com.mivaro.action.GOLD_MISSION";

    private static Handler mainHandler;

    private ToastUtils() {
    }

    private static void show(final String text, final int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        final Context context = AppInfo.getContext();
        if (context == null) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, duration).show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            synchronized (ToastUtils.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
            }
            mainHandler.post(r);
        }
    }

    public static void show(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showDefaultToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    /** Shows the string resource; 0 shows nothing. */
    public static void showToastRes(int resId) {
        Context context = AppInfo.getContext();
        if (context != null && resId != 0) {
            show(context.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Reports a finished gold task (missionType "7" share, "8" guess bet; matchId may be "") to
     * the host app by a local broadcast ACTION_GOLD_MISSION with the extras "matchId",
     * "missionType" and "screenWidth" (for the reward toast it lays out).
     */
    public static void requestGoldMission(Context context, String matchId, String missionType, int screenWidth) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(ACTION_GOLD_MISSION);
        intent.putExtra("matchId", matchId == null ? "" : matchId);
        intent.putExtra("missionType", missionType);
        intent.putExtra("screenWidth", screenWidth);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }
}
