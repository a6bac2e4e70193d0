/*
 * Chooses the ad channel for playback and opens the purchase page in the app's web view.
 * getChannel returns "0" for ad-free playback and "1" otherwise; login state, the VIP list and an
 * A/B experiment decide which.
 */
package com.mivaro.live2.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.baseui.log.Logger;
import com.mivaro.sports.module_live_services.service.actions.ActivityHelper;
import com.mivaro.sports.modulepublic.common.CommonConstants;
import com.mivaro.sports.modulepublic.utils.CollectionUtils;
import com.mivaro.strategy.logic.StrategyManager;
import com.mivaro.view.webview.UniformWebViewActivity;

public class PurchaseBridge implements ActivityHelper {

  @Override
  public String getChannel(Context context) {
    String channel;
    // Logged-in users with a non-empty VIP list get "0". Logged-in non-VIPs and logged-out users
    // both go to the experiment check, so a logged-out user in group "A" also gets "0".
    if (PPUserAccessManager.isLogin()) {
      if (!CollectionUtils.isEmpty(PPUserAccessManager.getUser().getVips())) {//VIP用户
        Logger.log("FtPlayService", "支持免广");
        channel = "0";
      } else {//登陆非VIP用户
        if (isAdFreeByStrategy()) {//添加AB免广告
          Logger.log("FtPlayService", "AB新会员免广告");
          channel = "0";
        } else {
          Logger.log("FtPlayService", "非VIP");
          channel = "1";
        }
      }
    } else {//未登陆用户
      if (isAdFreeByStrategy()) {//添加AB免广告
        Logger.log("FtPlayService", "AB新会员免广告");
        channel = "0";
      } else {
        Logger.log("FtPlayService", "未登陆");
        channel = "1";
      }
    }
    return channel;
  }

  private boolean isAdFreeByStrategy(){
    // True when StrategyManager reports group "A" for the named experiment.
    return StrategyManager.getInstance().hasExperiment("sports-app201800004", "A");
  }

  @Override
  public void showShare(Activity activity) {
    // A null activity is logged and ignored, so the web view never starts without one.
    if (activity == null) {
      Logger.log("FtPlayService", "activity = null");
      return;
    }
    Logger.log("FtPlayService", "跳转购买界面");
    Bundle b = new Bundle();
    // Sharing is turned off and "from_web_view" is set to "refresh" before UniformWebViewActivity
    // starts with this bundle.
    b.putString("webview_url", CommonConstants.PURCHASE_URL);
    b.putBoolean("webview_share", false);
    b.putString("from_web_view", "refresh");
    UniformWebViewActivity.start(activity, b);
  }

}
