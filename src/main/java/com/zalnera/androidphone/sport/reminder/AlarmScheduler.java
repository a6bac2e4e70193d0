/*
 * Schedules and cancels a one-shot wake-up alarm for each order, which broadcasts to a receiver
 * class named by string. Both methods build the same broadcast intent, with the same component,
 * the same action and the order id's hash as request code, so the system treats them as one
 * PendingIntent slot. That is how cancelAlarm finds what scheduleAlarm registered; the extras play
 * no part in that match.
 */
package com.zalnera.androidphone.sport.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.pp.sports.utils.DateStyle;
import com.pp.sports.utils.DateUtils;

import java.util.Date;

public class AlarmScheduler {
    public static final String ACTION_APPOINTMENT_SECTION = "action_appointment_section";

    public static void scheduleAlarm(Context context, String orderId, String title, String content, long timeInMillis) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The receiver is named by a string rather than a class reference, so renaming that class
        // will not be caught at compile time.
        Intent intent = new Intent().setClassName(context, "com.zalnera.androidphone.sport.common.receivers.AlarmReceive");
        intent.setAction(ACTION_APPOINTMENT_SECTION);
        intent.putExtra("intent_params_1", orderId);
        intent.putExtra("intent_params_2", title);
        // The third extra carries the trigger time as hours and minutes text, not the raw millis.
        intent.putExtra("intent_params_3", DateUtils.formatDate(new Date(timeInMillis), DateStyle.HH_MM));
        intent.putExtra("intent_params_4", content);
        // With FLAG_UPDATE_CURRENT, scheduling the same order again replaces the extras, and set()
        // replaces the earlier time, so each order id has one alarm. Ids with equal hashCode share
        // a slot, and a null orderId throws here.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,orderId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        am.set(AlarmManager.RTC_WAKEUP, timeInMillis, pendingIntent);
    }

    public static void cancelAlarm(Context context, String orderId) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent().setClassName(context, "com.zalnera.androidphone.sport.common.receivers.AlarmReceive");
        intent.setAction(ACTION_APPOINTMENT_SECTION);
        // FLAG_NO_CREATE returns null when nothing was scheduled for this order, so cancelling an
        // unknown id does nothing.
        PendingIntent operation = PendingIntent.getBroadcast(context, orderId.hashCode(), intent, PendingIntent.FLAG_NO_CREATE);
        if (operation != null) {
            am.cancel(operation);
            com.andview.refreshview.utils.LogUtils.e("lll cancelAlarm...");
        }
    }
}
