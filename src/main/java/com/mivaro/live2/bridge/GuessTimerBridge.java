/*
 * Asks VipInfoManager for the VIP status each time bind is called and passes the answer to the
 * callback. Each emitted Boolean becomes a setExpanded call, an error becomes onClose, and
 * completion does nothing.
 */
package com.mivaro.live2.bridge;

import android.content.Context;

import com.mivaro.live.playback.VipInfoManager;
import com.mivaro.player.control.ActionDispatcher;

import rx.Subscriber;

public class GuessTimerBridge implements ActionDispatcher {

  @Override
  public void bind(Context context, final ActionCallback callback) {
    VipInfoManager.getInstance().checkVip().subscribe(new Subscriber<Boolean>() {
      @Override
      public void onNext(Boolean state) {
        setExpanded(state);
      }

      @Override
      public void onCompleted() {
      }

      @Override
      public void onError(Throwable e) {
        if (callback != null) {
          callback.onClose();
        }
      }

      // A null callback is allowed here; the Boolean is unboxed before it is forwarded.
      public void setExpanded(Boolean target) {
        if (callback != null) {
          callback.setExpanded(target.booleanValue());
        }
      }
    });
  }
}
