/*
 * Wraps OrderHelper's reminder ordering for the live services layer. subscribe and
 * subscribeWithTime forward to order and orderAtTime, then turn OrderHelper's callback into the
 * caller's SubscribeCallback: success goes to onSuccess, and an error goes to onFailure with the
 * same Throwable. isSubscribed asks OrderHelper using pageName alone.
 */
package com.mivaro.live2.bridge;

import android.content.Context;

import com.zalnera.androidphone.sport.reminder.OrderHelper;
import com.mivaro.sports.module_live_services.service.actions.SubscribeActions;

import java.util.Date;

public class ReservationBridge implements SubscribeActions {

  @Override
  public void subscribeWithTime(Context context, String category, String url, String pageName, Date finishDate, final SubscribeCallback callback) {
    OrderHelper.orderAtTime(context, category, url, pageName, finishDate, new OrderHelper.OrderCallback() {
      @Override
      public void onSuccess() {
        // A null callback is allowed; the result is then dropped.
        if (callback != null) {
          callback.onSuccess();
        }
      }

      @Override
      public void onError(Throwable e) {
        if (callback != null) {
          callback.onFailure(e);
        }
      }
    });
  }

  @Override
  public boolean isSubscribed(Context context, String pageName) {
    return OrderHelper.isOrdered(pageName);
  }

  @Override
  public void subscribe(Context context, String pageName, final SubscribeCallback callback) {
    OrderHelper.order(context, pageName, new OrderHelper.OrderCallback() {
      @Override
      public void onSuccess() {
        if (callback != null) {
          callback.onSuccess();
        }
      }

      @Override
      public void onError(Throwable e) {
        if (callback != null) {
          callback.onFailure(e);
        }
      }
    });
  }
}
