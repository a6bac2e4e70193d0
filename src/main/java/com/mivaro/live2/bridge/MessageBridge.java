package com.mivaro.live2.bridge;

import android.content.Context;

import com.mivaro.player.control.PlayerEventListener;
import com.mivaro.common.AdTracker;

/**
 * onShare reports an ad exposure; onReport records an ad click with the same arguments.
 */
public class MessageBridge implements PlayerEventListener {
  @Override
  public void onShare(Context context, String pageName, String category) {
    AdTracker.reportExpose(context, pageName, category);
  }

  @Override
  public void onReport(Context context, String pageName, String category) {
    AdTracker.click(context, pageName, category);
  }
}
