/*
 * Opens the given url through PageRouter, tagged "innerlink" with false as the flag argument.
 */
package com.mivaro.live2.bridge;

import android.content.Context;

import com.mivaro.player.control.MessageDisplay;
import com.mivaro.sports.modulepublic.utils.PageRouter;

public class InnerLinkBridge implements MessageDisplay {

  @Override
  public void showMessage(Context context, String url) {
    PageRouter.openUrl(url, context, "innerlink", false);
  }

}
