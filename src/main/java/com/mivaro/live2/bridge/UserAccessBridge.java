/*
 * Gives the live room the user's login state and account fields from PPUserAccessManager, and runs
 * login through LoginStubActivity. The getters map to user fields whatever their names say:
 * getShareUrl returns the user name, getPageName the access token, getCategory the PPI, and
 * isShowing the VIP state.
 */
package com.mivaro.live2.bridge;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zalnera.module.login.Invocation.PPUserAccessManager;
import com.mivaro.IntentRouter;
import com.mivaro.LiveApplication;
import com.mivaro.live.logic.activity.LoginStubActivity;
import com.mivaro.sports.module_live_services.service.callback.StateHandler;
import com.mivaro.sports.module_live_services.service.actions.LiveRoomActions;

public class UserAccessBridge implements LiveRoomActions {

  @Override
  public boolean isReady() {
    return PPUserAccessManager.isLogin();
  }

  @Override
  public String getShareUrl() {
    return PPUserAccessManager.getUser().getName();
  }

  @Override
  public String getPageName() {
    return PPUserAccessManager.getAccess().getToken();
  }

  @Override
  public String getCategory() {
    return PPUserAccessManager.getAccess().getPPI();
  }

  @Override
  public String getSource() {
    // Returns "0" when the user has no VIP entries and "1" when there is at least one.
    return PPUserAccessManager.getUser().getVips().size() == 0 ? "0" : "1";
  }

  @Override
  public boolean isShowing() {
    return PPUserAccessManager.isVip();
  }

  @Override
  public String getOrigin() {
    String n = PPUserAccessManager.getUser().getNickname();
    // An empty or null nickname falls back to a fixed default display name.
    return TextUtils.isEmpty(n) ? "PP视频用户" : n;
  }

  @Override
  public String getDetailUrl() {
    return PPUserAccessManager.getUser().getAvatar();
  }

  @Override
  public boolean isLandscape() {
    return PPUserAccessManager.isLogin();
  }

  @Override
  public String getSkinName() {
    return PPUserAccessManager.getUser().getPhone();
  }

  @Override
  public void refresh() {
    // Clears the stored login state; release does the same.
    PPUserAccessManager.clear();
  }

  @Override
  public void bindState(Context context, final StateHandler callback) {
    // Falls back to the application context when none is given, so LoginStubActivity can still
    // start.
    if (context == null) {
      context = LiveApplication.getAppContext();
    }
    // When the callback is null, -1 is passed; otherwise the handler's own state goes to the login
    // screen.
    final int target = callback == null ? -1 : callback.state;
    LoginStubActivity.start(context, new LoginStubActivity.LoginCallback(target) {
      @Override
      public void onLoginSuccess(int state) {
        // Success is reported through onStateChanged and failure through onProgress, both with the
        // state the login screen returns.
        if (callback != null) {
          callback.onStateChanged(state);
        }
      }

      @Override
      public void onLoginFailure(int state) {
        if (callback != null) {
          callback.onProgress(state);
        }
      }
    });
  }

  @Override
  public void openPage(Context context, String url) {
    Intent intent = IntentRouter.personalCenterIntent(context);
    // The url argument is put into the "username" extra of the personal center intent.
    intent.putExtra("username", url);
    context.startActivity(intent);
  }

  @Override
  public void release() {
    PPUserAccessManager.clear();
  }
}
