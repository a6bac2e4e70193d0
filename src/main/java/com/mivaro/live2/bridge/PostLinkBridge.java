/*
 * Builds an in-app post page address with pageName as its id query value and passes it to
 * PushJumpHelper to open, tagged "innerlink".
 */
package com.mivaro.live2.bridge;

import android.content.Context;

import com.mivaro.push.handler.PushJumpHelper;
import com.mivaro.sports.module_live_services.service.actions.PageActions;

/**
 * 跳转互动贴内页
 */
public class PostLinkBridge implements PageActions {

  @Override
  public void showToast(Context context, String pageName) {
    String url = "pptvsports://page/post/show/?id=" + pageName;
    PushJumpHelper.openWebViewIfValid(url, context, "innerlink", false);
  }

}
