/*
 * Keeps the difference between the server clock and the device clock in preferences, and uses it
 * to turn a server timestamp into the time remaining. formatCountdown renders that remaining time
 * as a zero-padded minutes:seconds string. Results depend on the offset saved earlier by
 * saveServerTimeOffset.
 */
package com.mivaro.live2.utils;

import android.content.Context;

import com.pp.sports.utils.PreferenceStore;

/**
 *<p>Description: Server Time Utils</p>
 * @category 用于时间的统一化处理
 *
 */
public class ServerTimeUtils {

    public static void saveServerTimeOffset(Context context, String serverTime) {
        try {
            // Example: server time 1,000,500 with a device clock of 1,000,000 stores an offset of
            // 500. Non-numeric input is caught and leaves the stored offset unchanged.
            long offset = Long.parseLong(serverTime) - System.currentTimeMillis();
            PreferenceStore.putLong("guess_local_time_go_with_server_time_offset", offset);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static long getServerTime(Context context) {
        // The current device time plus the stored offset estimates the server's current time.
        return PreferenceStore.getLong("guess_local_time_go_with_server_time_offset") + System.currentTimeMillis();
    }

    public static long parseServerTime(Context context, String date) {
        long time = 0L;
        try {
            // An unparseable date stays 0, which yields a negative remaining time, so
            // formatCountdown returns "".
            time = Long.parseLong(date);
        } catch (Exception e) {
        }
        return toLocalTime(context, time);
    }

    private static long toLocalTime(Context context, long time) {
        // Subtracting the estimated server now from the timestamp gives the milliseconds
        // remaining; a past timestamp gives a negative value.
        return time - getServerTime(context);
    }

    /**
     * 功能：格式化毫秒数
     */
    public static String formatCountdown(Context context, String time) {
        long timeLong = parseServerTime(context, time);

        if (timeLong < 0) {
            return "";
        }

        String countDownUI;
        // Minutes are not folded into hours. Example: 3,700,000 ms is 3700 s, which gives minute
        // 61 and second 40, shown as "61:40".
        int countDownTime = (int) (timeLong / 1000); // 秒

        int minute = countDownTime / 60; //分钟
        int second = countDownTime % 60; //秒
        String countDownUiMinute = padTwoDigits(minute);
        String countDownUiSecond = padTwoDigits(second);

        String countDownUiFormat = ":";
        countDownUI = countDownUiMinute + countDownUiFormat + countDownUiSecond;

        return countDownUI;
    }

    /**
     * 1–9 get a leading zero, values of 10 or more are kept as is (so 123 stays "123"), and 0 or
     * negatives become "00".
     */
    public static String padTwoDigits(int num) {
        String result;
        if (num >= 1 && num < 10) {
            result = "0" + num;
        } else if (num >= 10) {
            result = String.valueOf(num);
        } else {
            result = "00";
        }
        return result;
    }
}
