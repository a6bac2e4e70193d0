/*
 * Holds one nested HelpInfoMessage value bean in a public field.
 */
package com.mivaro.live2.model;

import com.mivaro.live2.entity.HelpInfoMessage;

public class HelpInfoValue {
  public HelpInfoMessage.DataBean.PushUserMsgBean.ContentBean.ValueBean value;

}
