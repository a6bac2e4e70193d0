package com.mivaro.push.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivaro.push.entity.PushInfo;
import com.mivaro.push.handler.NotificationHelper;

/**
 * Receives the broadcasts of a push notification (see NotificationHelper): "notification_clicked"
 * opens the push's page, "notification_cancelled" forgets the notification. Both carry the push
 * as the extra "INFO".
 */
public class NotificationActionReceiver extends BroadcastReceiver {

    public static final String ACTION_CLICKED = "notification_clicked";
    public static final String ACTION_CANCELLED = "notification_cancelled";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        PushInfo info = (PushInfo) intent.getExtras().getSerializable("INFO");
        if (ACTION_CLICKED.equals(intent.getAction())) {
            NotificationHelper.cancelNotification(context, info);
            NotificationHelper.handlePushClick(context, info);
        } else if (ACTION_CANCELLED.equals(intent.getAction())) {
            NotificationHelper.cancelNotification(context, info);
        }
    }
}
