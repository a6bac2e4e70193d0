/*
 * Opens the VIP payment page in the app's web view when login is requested. An empty pageName
 * opens LiveApiUrls.OPEN_DETAIL_URL; otherwise it opens the URL that VipPay builds for that
 * pageName.
 */
package com.mivaro.live2.bridge;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.mivaro.live.entity.livedetial.VipPay;
import com.mivaro.live2.config.LiveApiUrls;
import com.mivaro.sports.module_live_services.service.actions.AuthActions;
import com.mivaro.view.webview.UniformWebViewActivity;

public class VipPayBridge implements AuthActions {

  @Override
  public void login(AppCompatActivity context, String pageName, AuthCallback callback) {
    if (TextUtils.isEmpty(pageName)) {
      openWebView(context, LiveApiUrls.OPEN_DETAIL_URL);
    } else {
      openWebView(context, new VipPay(pageName, true).generateUrl());
    }
  }

  @Override
  public void logout(AppCompatActivity context, String pageName, AuthCallback callback) {

  }

  /**
   * Starts the web view through start3 with 201 as the third argument, sharing and refresh turned
   * off, and webview_close set to true.
   */
  private void openWebView(Activity context, String url) {
    Bundle bundle = new Bundle();
    bundle.putString("webview_url", url);
    bundle.putBoolean("webview_share", false);
    bundle.putBoolean("webview_refresh", false);
    bundle.putBoolean("webview_close", true);
    UniformWebViewActivity.start3(context, bundle, 201);
  }
}
