/*
 * Posts push notifications and routes taps on them to in-app screens. showNotification builds a
 * notification whose tap and dismiss actions are one-shot broadcasts to NotificationActionReceiver
 * carrying the PushInfo. It posts the notification under one shared tag with a rising integer ID
 * and records that ID against the push id. cancelNotification looks the push id up in that map to
 * remove the posted notification. isReady and currentPushInfo are static state for other code to
 * read, and handlePushClick dispatches on PushInfo.type to video, section, live or section-list
 * pages, or to a URL.
 */
package com.mivaro.push.handler;

import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.melbelix.photoPicker.utils.ActivityUtils;
import com.pp.sports.utils.ActivityStack;
import com.zalnera.androidphone.sport.ui.MainActivity;
import com.mivaro.live.R;
import com.mivaro.push.broadcast.NotificationActionReceiver;
import com.mivaro.push.entity.PushInfo;
import com.mivaro.sports.modulepublic.utils.PageRouter;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 通知管理类
 */
public class NotificationHelper {

    /**
     * Maps each posted notification ID to its push id, so a later cancel by PushInfo can find the
     * ID needed by NotificationManager.cancel; all reads and writes happen under the class lock.
     */
    private static Map<Integer, String> notificationIds = new HashMap<>();
    /**
     * Notification IDs start at this value and rise by one for each notification shown, so
     * notifications posted in one process never share an ID.
     */
    private static int nextNotificationId = 0xff0000;
    /**
     * Shared by the click and dismiss PendingIntents; each call takes a fresh value so that
     * one-shot intents for different notifications are not matched to an existing PendingIntent
     * and do not reuse its extras.
     */
    private static int nextRequestCode = 0;
    /**
     * Set to the last pushed message by showNotification, and by handlePushClick when MainActivity
     * has to be started fresh.
     */
    public static PushInfo currentPushInfo;

    /**
     * Becomes false whenever a notification is posted and true again only when cancelNotification
     * finds a matching push id.
     */
    public static boolean isReady = true;

    private static final String CHECK_OP_METHOD = "checkOpNoThrow";
    private static final String OP_POST_NOTIFICATION_NAME = "OP_POST_NOTIFICATION";
    private static final String NOTIFY_TAG = "push_notify"; //notify标签

    /**
     * 显示推送通知
     */
    public static void showNotification(Context context, final PushInfo sport) {
        // Holding the class lock keeps the ID counters, the ID map and isReady consistent when
        // pushes arrive on several threads.
        synchronized (NotificationHelper.class) {
            isReady = false;
            // Both PendingIntents are created before the notification is built, each consuming one
            // request code, so a single notification uses two consecutive codes.
            PendingIntent pendingIntent = createClickPendingIntent(context, sport);
            PendingIntent cancelPendingIntent = createCancelPendingIntent(context, sport);
            currentPushInfo = sport;

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            //创建通知栏样式
            Notification.Builder builder = new Notification.Builder(context);
            builder.setSmallIcon(context.getApplicationInfo().icon);
            // For a body such as "【A】B" the title becomes "A" and the text "B"; other bodies keep
            // the default title and the whole text.
            builder.setContentTitle(getNotificationTitle(context, sport.newsBody));
            builder.setContentText(getNotificationContent(sport.newsBody));
            builder.setContentIntent(pendingIntent);
            builder.setDeleteIntent(cancelPendingIntent);

            Notification notification;
            // Above API 16 the notification comes from build(); on older platforms the earlier
            // getNotification() call is used.
            if (Build.VERSION.SDK_INT > 16) {
                notification = builder.build();
            } else {
                notification = builder.getNotification();
            }

            // FLAG_AUTO_CANCEL removes the notification when it is tapped, and DEFAULT_ALL applies
            // the default sound, vibration and lights.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults = Notification.DEFAULT_ALL;
            // The tag must match the one passed to cancel, otherwise the notification would not be
            // found later.
            notificationManager.notify(NOTIFY_TAG, nextNotificationId, notification);
            notificationIds.put(nextNotificationId, sport.id);
            nextNotificationId++;
        }
    }

    /**
     * 取消通知
     */
    public static void cancelNotification(Context context, PushInfo message) {
        synchronized (NotificationHelper.class) {
            if (message != null) {
                for (Map.Entry<Integer, String> entry : notificationIds.entrySet()) {
                    // Only the first entry with this push id is cancelled; other notifications
                    // carrying the same push id stay posted, and since HashMap order is
                    // unspecified, which one goes first is not defined. Removing and then breaking
                    // at once keeps the loop from continuing over the changed map.
                    if (entry.getValue().equals(message.id)) {
                        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(NOTIFY_TAG, entry.getKey());
                        notificationIds.remove(entry.getKey());
                        isReady = true;
                        break;
                    }
                }
            }
        }
    }

    /**
     * 点击推送消息
     */
    public static void handlePushClick(final Context context, final PushInfo pushInfo) {
        // A null message is ignored; any type not handled below falls through to PageRouter with
        // the message URL.
        if (pushInfo == null){
            return;
        }

        if (pushInfo.type == 3) {
            //视频
            final Intent intent = com.mivaro.IntentRouter.infoVideoDetailIntent(context);
            Bundle bundle = new Bundle();
            bundle.putString("collectionId", pushInfo.channelid);
            bundle.putString("vid", pushInfo.videoid);
            bundle.putString("contenttype", "4");
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Top activities are finished first, and the new screen starts 500 ms later through a
            // Handler bound to the calling thread's Looper, so this method must run on a thread
            // that has one.
            com.pp.sports.utils.ActivityStack.finishTopActivityGroup();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    context.startActivity(intent);
                }
            }, 500 );
        } else if(pushInfo.type == 4){
            // A section id that is empty or "0" means no section page; the app then switches
            // MainActivity to tab 2 if it is alive, otherwise starts it and leaves the message in
            // currentPushInfo.
            if (!TextUtils.isEmpty(pushInfo.sectionId)&&!"0".equals(pushInfo.sectionId)){
                com.pp.sports.utils.ActivityStack.finishTopActivityGroup();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        PushPageLauncher.openSection(context, true, pushInfo.sectionId,pushInfo.channelid, null, -1L, pushInfo.id);
                    }
                }, 500 );
            }else{
                MainActivity ma = (MainActivity) ActivityStack.getActivityByClass(MainActivity.class);
                if(ActivityUtils.isActivityAvailable(ma)){
                    ma.switchTab(2);
                }else{
                    currentPushInfo = pushInfo;
                    Intent in = new Intent(context, MainActivity.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(in);
                }
            }
        }else if(pushInfo.type == 5){
            //直播
            if (!TextUtils.isEmpty(pushInfo.channelid) && !TextUtils.isEmpty(pushInfo.newsTitle)) {
                // The live screen is opened by class name and only when both a channel id and a
                // title are present; "from" is set to 2.
                final Intent intent = new Intent().setClassName(context, "com.mivaro.live.logic.activity.RotationChannelActivity");
                Bundle bundle = new Bundle();
                bundle.putString("tvId", pushInfo.channelid);
                bundle.putString("tv_title", pushInfo.newsTitle);
                bundle.putInt("from", 2);
                intent.putExtras(bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                com.pp.sports.utils.ActivityStack.finishTopActivityGroup();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        context.startActivity(intent);
                    }
                }, 500 );
            }
        }else if(pushInfo.type == 8){
            // Type 8 opens the section list right away, with no delay and no finishing of
            // activities.
            if (!TextUtils.isEmpty(pushInfo.sectionId)) {
                PushPageLauncher.openSectionList(context, true, pushInfo.sectionId,pushInfo.id);
            }
        }
        else{
            PageRouter.navigate(context,pushInfo.url);
        }
    }

    /**
     * Splits on "】" and, when there are exactly two parts, drops the first character of the first
     * part: "【A】B" splits to "【A" and "B", and substring(1, 2) gives "A". A body ending in "】"
     * splits into one part, because trailing empty strings are dropped, so the default title is
     * used.
     */
    private static String getNotificationTitle(Context context, String str) {
        if (!TextUtils.isEmpty(str)){
            String[] arr = str.split("】");
            if (2 == arr.length) {
                return str.substring(1, arr[0].length());
            }
        }
        return context.getString(R.string.push_note);
    }

    /**
     * Returns the text after "】" when the body splits into exactly two parts; otherwise the body
     * is returned unchanged, including null or empty.
     */
    private static String getNotificationContent(String str) {
        if (!TextUtils.isEmpty(str)) {
            String[] arr = str.split("】");
            if (2 == arr.length) {
                return arr[1];
            }
        }
        return str;
    }

    private static PendingIntent createClickPendingIntent(Context context, PushInfo message) {
        Intent clickIntent = new Intent(context, NotificationActionReceiver.class);
        clickIntent.setAction("notification_clicked");
        Bundle bundle = new Bundle();
        bundle.putSerializable("INFO", message);
        clickIntent.putExtras(bundle);
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ONE_SHOT lets the broadcast fire once; the unique request code keeps each
        // notification's PendingIntent separate from earlier ones.
        PendingIntent pi = PendingIntent.getBroadcast(context, nextRequestCode, clickIntent, PendingIntent.FLAG_ONE_SHOT);
        nextRequestCode++;
        return pi;
    }

    private static PendingIntent createCancelPendingIntent(Context context, PushInfo message) {
        Intent cancelIntent = new Intent(context, NotificationActionReceiver.class);
        cancelIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        cancelIntent.setAction("notification_cancelled");
        Bundle bundle = new Bundle();
        bundle.putSerializable("INFO", message);
        cancelIntent.putExtras(bundle);
        // The dismiss action has its own action string and request code, so it never collides with
        // the click PendingIntent of the same notification.
        PendingIntent pi = PendingIntent.getBroadcast(context, nextRequestCode, cancelIntent, PendingIntent.FLAG_ONE_SHOT);
        nextRequestCode++;
        return pi;
    }

    /**
     * 检测通知权限是否开启
     */
    public static boolean areNotificationsEnabled(Context context) {
        // Below KitKat, and whenever one of the caught reflection exceptions occurs, the method
        // falls through and reports notifications as enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                ApplicationInfo appInfo = context.getApplicationInfo();
                String pkg = context.getApplicationContext().getPackageName();
                int uid = appInfo.uid;
                Class<?> appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_METHOD, new Class[]{int.class, int.class, String.class});
                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION_NAME);
                // OP_POST_NOTIFICATION is a static field, so the object passed to get is ignored
                // and the op code is read directly.
                int value = (int) opPostNotificationValue.get(Integer.class);
                int result = (int) checkOpNoThrowMethod.invoke(appOps, new Object[]{value, uid, pkg});
                // Only MODE_ALLOWED counts as enabled; ignored, errored or default modes all
                // return false.
                return (result == AppOpsManager.MODE_ALLOWED);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
