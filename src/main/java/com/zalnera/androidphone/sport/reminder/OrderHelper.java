/*
 * Wraps order and reservation calls. order and orderAtTime forward to the shared order manager and
 * report success whenever it delivers any response. reserveWithReminder and cancelReservation
 * first update the local reservation repository. Only when that succeeds do they add or remove the
 * calendar event on a new thread and set or cancel the alarm on the callback's own thread. They
 * then report success without waiting for the calendar work. Repository errors go straight to the
 * callback and skip both side effects.
 */
package com.zalnera.androidphone.sport.reminder;

import android.app.Activity;
import android.content.Context;

import com.zalnera.androidphone.sport.common.local.cache.ResultCallback;
import com.zalnera.androidphone.sport.common.local.cache.CacheManager;
import com.mivaro.assembly.callback.ReceiveDataCallback;
import com.mivaro.assembly.entity.ReceiveData;
import com.mivaro.assembly.logic.GeneralInterfaceManager;

import java.util.Date;

public class OrderHelper {

    public static void orderAtTime(Context context, String channelId, String matchId,
                                   String homeTeam, Date date, final OrderCallback callback) {
        // onSuccess fires for any ReceiveData, whatever its content; exceptions thrown while
        // starting the request are only printed.
        try {
            GeneralInterfaceManager.getInstance().doOrder(channelId, matchId, "",
                    1, new ReceiveDataCallback() {
                        @Override
                        public void onReceive(ReceiveData arg0) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    }, context instanceof Activity ? (Activity) context : null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void order(Context context, String matchId, final OrderCallback callback) {
        try {
            // matchId is passed as both of the first two arguments.
            GeneralInterfaceManager.getInstance().doOrder(matchId, matchId, "",
                    0, new ReceiveDataCallback() {
                        @Override
                        public void onReceive(ReceiveData arg0) {
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }
                    }, context instanceof Activity ? (Activity) context : null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the manager's query returns any non-null record for this id.
     */
    public static boolean isOrdered(String orderId) {
        return GeneralInterfaceManager.getInstance().queryOrder(orderId) != null;
    }

    public static void reserveWithReminder(final Context context, final String id, final String title, final String content, final Date date, final OrderCallback callback) {
        // This string form keys the repository; a null id becomes "null".
        final String orderId = id+"";
        CacheManager.getInstance().createRepository().addReservation(context, orderId, date, new ResultCallback() {

            @Override
            public void onSuccess() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // content is passed as the title and the description is null, so addEvent
                        // falls back to content for the description too.
                        CalendarHelper.addEvent(context, id, content,  null, date.getTime());
                    }
                }).start();
                // The alarm is keyed by the raw id, as is the calendar event, so cancelReservation
                // finds both by that same id.
                AlarmScheduler.scheduleAlarm(context, id, title, content, date.getTime());

                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(Throwable error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    public static void cancelReservation(final Context context, final String id, final OrderCallback callback) {
        final String orderId = id+"";
        CacheManager.getInstance().createRepository().removeReservation(context, orderId, new ResultCallback() {
            @Override
            public void onSuccess() {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        CalendarHelper.removeEvent(context, id);
                    }
                }).start();
                // Does nothing if no alarm exists for this id.
                AlarmScheduler.cancelAlarm(context, id);

                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(Throwable error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Carries the result of reserve and cancel; the order methods only ever call onSuccess.
     */
    public interface OrderCallback {
        public void onSuccess();
        public void onError(Throwable throwable);
    }
}
