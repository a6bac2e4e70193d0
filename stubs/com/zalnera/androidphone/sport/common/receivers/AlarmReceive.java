// Stand-in (stubs/) for the host app's alarm receiver, which is not part of this module: com.zalnera.androidphone.sport.common.receivers.AlarmReceive (named by string in AlarmScheduler).
package com.zalnera.androidphone.sport.common.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Stand-in for the host app's receiver of the match reminders set by AlarmScheduler: on the
 * appointment action it posts a notification with the reminder's title, start time and content
 * (extras intent_params_2..4), under the order id (intent_params_1).
 */
public class AlarmReceive extends BroadcastReceiver {

    public static final String ACTION_APPOINTMENT_SECTION = "action_appointment_section";
    private static final String TAG = "appointment";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_APPOINTMENT_SECTION.equals(intent.getAction())) {
            return;
        }
        String orderId = intent.getStringExtra("intent_params_1");
        String title = intent.getStringExtra("intent_params_2");
        String time = intent.getStringExtra("intent_params_3");
        String content = intent.getStringExtra("intent_params_4");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(TextUtils.isEmpty(time) ? content : time + " " + content)
                .setAutoCancel(true)
                .build();
        manager.notify(TAG, orderId == null ? 0 : orderId.hashCode(), notification);
    }
}
